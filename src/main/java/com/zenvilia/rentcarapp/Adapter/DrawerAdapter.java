/*
 * Feeds the navigation drawer's list. Every row inflates the same cell holding four entries, Home,
 * Profile, Schedule and Logout, and a click on an entry both acts on it and marks it selected. A
 * click stores the row position and the clicked layout in selectedPosition and selectedView, then
 * calls notifyDataSetChanged so getView runs again and repaints: the previously tinted layout is
 * cleared and the new one is tinted. Home and Logout cast the context to DashBoardActivity and
 * finish it, so the adapter must be built with that activity.
 */
package com.zenvilia.rentcarapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import com.zenvilia.rentcarapp.Activity.DashBoardActivity;
import com.zenvilia.rentcarapp.Activity.ProfileActivity;
import com.zenvilia.rentcarapp.Data.DrawerList;
import com.zenvilia.rentcarapp.Login.LoginActivity;
import com.zenvilia.rentcarapp.R;

import java.util.ArrayList;

public class DrawerAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Context mContext;
    /**
     * Only its size is used: getView never reads the DrawerList items, so each element just adds
     * one more row.
     */
    ArrayList<DrawerList> arrayList;
    private FragmentManager supportFragmentManager;
    private int selectedPosition = -999; // -999 means no item is selected yet
    /**
     * The layout that was last clicked; getView tints it when the row at selectedPosition is
     * drawn.
     */
    private View selectedView = null;
    /**
     * The layout tinted on the last repaint; it is cleared before the next tint so only one entry
     * stays highlighted.
     */
    private View previousSelectedView = null;

    public DrawerAdapter(Context mContext, ArrayList<DrawerList> arrayList, FragmentManager supportFragmentManager) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(mContext);
        this.supportFragmentManager = supportFragmentManager;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /* Highlight selection */
    private void setSelection(int position, View view) {
        // A different position gets the accent colour and becomes selectedPosition; clicking the
        // same position again clears it to transparent while selectedPosition stays set.
        if (selectedPosition != position) {
            view.setBackgroundColor(ActivityCompat.getColor(mContext, R.color.colorAccent));
            selectedPosition = position;
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /* Row view */
    @Override
    public View getView(final int pos, View child, ViewGroup parent) {

        final ViewHolder holder;

        // When Android passes a recycled row, it is reused with its holder, which avoids a fresh
        // inflate and eight view lookups per row.
        if (child == null) {

            holder = new ViewHolder();
            // Inflating with a null parent means the layout parameters of the cell's root are not
            // applied against the list.
            child = inflater.inflate(R.layout.drawer_cell, null);

            /* Bind views */
            holder.tv_home = child.findViewById(R.id.tv_home);
            holder.tv_profile = child.findViewById(R.id.tv_profile);
            holder.tv_schedule = child.findViewById(R.id.tv_schedule);
            holder.tv_logout = child.findViewById(R.id.tv_logout);
            holder.ll_home = child.findViewById(R.id.ll_home);
            holder.ll_profile = child.findViewById(R.id.ll_profile);
            holder.ll_logout = child.findViewById(R.id.ll_logout);
            holder.ll_schedule = child.findViewById(R.id.ll_schedule);

            /* Keep the holder on the view for reuse */
            child.setTag(holder);
        } else {
            holder = (ViewHolder) child.getTag();
        }

        // Nothing is tinted until the first click, since the sentinel -999 never equals a row
        // position.
        if (selectedPosition != -999) {

            if (previousSelectedView != null) {
                previousSelectedView.setBackgroundColor(Color.TRANSPARENT);  // Clear background for previously selected view
            }

            // Set background color for the current selected view
            if (selectedPosition == pos) {
                // selectedView is set in the same click that sets selectedPosition, so it is
                // non-null whenever this branch runs.
                selectedView.setBackgroundColor(ActivityCompat.getColor(mContext, R.color.Blue100));
                previousSelectedView = selectedView;  // Update the reference to the previously selected view
            }
        }

        holder.ll_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dashboard is started and the current one finished, so the back stack keeps
                // a single dashboard.
                mContext.startActivity(new Intent(mContext, DashBoardActivity.class));
                ((DashBoardActivity) mContext).finish();
                selectedPosition = pos; // update selectedPosition
                selectedView = holder.ll_home; // update selectedView
                notifyDataSetChanged(); // notify the adapter about the data change
            }
        });
        holder.ll_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Profile opens on top without finishing the current activity, so Back returns to
                // it.
                mContext.startActivity(new Intent(mContext, ProfileActivity.class));
                selectedPosition = pos; // update selectedPosition
                selectedView = holder.ll_profile; // update selectedView
                notifyDataSetChanged(); // notify the adapter about the data change
            }
        });
        holder.ll_schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Schedule only shows a toast, yet it still moves the highlight like the other
                // entries.
                Toast.makeText(mContext, "Under Development", Toast.LENGTH_SHORT).show();
                selectedPosition = pos; // update selectedPosition
                selectedView = holder.ll_schedule; // update selectedView
                notifyDataSetChanged(); // notify the adapter about the data change
            }
        });
        holder.ll_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout opens the login screen and then finishes the dashboard, so Back cannot
                // return to it.
                mContext.startActivity(new Intent(mContext, LoginActivity.class));
                ((DashBoardActivity) mContext).finish();
                selectedPosition = pos; // update selectedPosition
                selectedView = holder.ll_logout; // update selectedView
                notifyDataSetChanged(); // notify the adapter about the data change
            }
        });

        return child;
    }

    public class ViewHolder {
        TextView tv_home, tv_profile, tv_schedule, tv_logout;
        LinearLayout ll_home, ll_profile, ll_logout, ll_schedule;
    }
}

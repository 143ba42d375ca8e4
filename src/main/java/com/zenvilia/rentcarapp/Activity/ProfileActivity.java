/*
 * Shows the signed-in user's profile. On creation the screen binds its views, then fetches the
 * user's details from the server and fills the picture and text fields from the reply. The stored
 * USER_ID is sent through RestManager. The callback hides the spinner and then branches: on HTTP
 * 200 it copies each entry of the "user" array into the String fields and views, on HTTP 500 it
 * shows the server's Message in an error popup, and on a transport failure it shows a server-error
 * popup. With no network the request is never sent and a no-internet popup appears instead.
 */
package com.zenvilia.rentcarapp.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.zenvilia.rentcarapp.Dialog.PopupDialog;
import com.zenvilia.rentcarapp.R;
import com.zenvilia.rentcarapp.Retrofit.FromBody.UserDetail;
import com.zenvilia.rentcarapp.Retrofit.RestManager;
import com.zenvilia.rentcarapp.utility.AppStatus;

import io.paperdb.Paper;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends AppCompatActivity {

    Context mContext;
    /* User Detail */
    String UserID = "", EmployeeCode = "", CompanyID = "", CompanyName = "", UserName = "", Email = "", Mobile = "", ProfilePicture = "", Designation = "", DesignationName = "", UserStatus = "";

    /**
     * Title, Message and iconResId are set just before each PopupDialog call, so every branch
     * overwrites them with its own dialog's values.
     */
    private String Message, Title;

    /* Pop-Dialog */
    private int Status, iconResId;

    /* Progress bar */
    private ProgressBar progressbar;

    /* ImageView */
    private ImageView img_user;

    /* TextView */
    private TextView txt_designation, txt_name, txt_mobile, tv_email, tv_add_office;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first so the findViewById calls below find their views, and those
        // views must be bound before UserProfileInformation runs, because its callback writes to
        // them.
        setContentView(R.layout.activity_profile);


        /* get Context */
        mContext = ProfileActivity.this;

        /* Bind views */
        img_user = findViewById(R.id.img_user);
        txt_designation = findViewById(R.id.txt_designation);
        txt_name = findViewById(R.id.txt_name);
        txt_mobile = findViewById(R.id.txt_mobile);
        tv_email = findViewById(R.id.tv_email);
        tv_add_office = findViewById(R.id.tv_add_office);
        progressbar = findViewById(R.id.pb_loading);


        /* User Profile Information */
        UserProfileInformation();
    }

    /**
     * Sends one profile request per call; the result arrives later on the Retrofit callback, so
     * this method returns before any view is filled.
     */
    private void UserProfileInformation() {

        // Only the online branch shows the progress bar, so the offline popup appears without it.
        if (AppStatus.getNetworkState(mContext).isOnline()) {

            /* Show Progress */
            progressbar.setVisibility(View.VISIBLE);

            /* get stored user id */
            String UserId = Paper.book().read("USER_ID");

            /* User Detail */
            UserDetail userDetail = new UserDetail(UserId);

            /* Retrofit Api */
            RestManager.getInstance().getService().profileDetailApi(userDetail).enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    /* Hide Progress */
                    progressbar.setVisibility(View.GONE);

                    // Codes other than 200 and 500 reach neither branch, so the spinner is hidden
                    // and nothing else is shown.
                    if (response.code() == 200) {
                        try {
                            String responseServer = response.body().string();
                            JSONObject responseJson = new JSONObject(responseServer);
                            // A reply without a "user" array gives null here; the first use below
                            // then throws into the catch, which only prints the trace.
                            JSONArray Users = responseJson.optJSONArray("user");

                            // firstUser is only printed to standard output; the loop below reads
                            // the entries again from the array.
                            JSONObject firstUser = Users.optJSONObject(0);
                            System.out.println("" + firstUser);
                            /* loop through each item */
                            for (int i = 0; i < Users.length(); i++) {

                                /* get user entry */
                                JSONObject c = Users.optJSONObject(i);
                                // Each entry overwrites the fields and the views, so with two
                                // entries the screen ends up showing the second one.
                                UserID = c.optString("UserID");
                                EmployeeCode = c.optString("EmployeeCode");
                                CompanyID = c.optString("Company");
                                CompanyName = c.optString("CompanyName");
                                UserName = c.optString("Name");
                                Email = c.optString("Email");
                                Mobile = c.optString("Mobile");
                                ProfilePicture = c.optString("ProfilePicture");
                                Designation = c.optString("Designation");
                                DesignationName = c.optString("DesignationName");
                                UserStatus = c.optString("Status");

                                /* USER Profile */
                                Glide.with(mContext).load(ProfilePicture)
                                        .centerCrop()
                                        .placeholder(R.mipmap.ic_launcher)
                                        .into(img_user);
                                txt_designation.setText("" + DesignationName);
                                txt_name.setText("" + UserName);
                                txt_mobile.setText("" + Mobile);
                                tv_email.setText("" + Email);
                                tv_add_office.setText("" + CompanyName);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (response.code() == 500) {
                        try {
                            String responseServer = response.errorBody().string();
                            JSONObject responseJson = new JSONObject(responseServer);
                            // This local Message hides the field of the same name and is the one
                            // passed to the dialog. A body without "Message" makes getString
                            // throw, so no dialog is shown.
                            String Message = responseJson.getString("Message");

                            /* 500- Dialog */
                            Title = getResources().getString(R.string.error_header);
                            iconResId = R.drawable.ic_error_red;
                            PopupDialog.Dialog(mContext, Title, Message, iconResId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Retrofit calls this when the request could not be completed, such as a lost
                // connection or a failed read, not for an error status code.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    /* Hide Progress */
                    progressbar.setVisibility(View.GONE);

                    /* Server- Dialog */
                    Title = getResources().getString(R.string.server_error_header);
                    Message = getResources().getString(R.string.server_error_body);
                    iconResId = R.drawable.ic_error_yel;
                    PopupDialog.Dialog(mContext, Title, Message, iconResId);
                }
            });
        } else {
            Title = getResources().getString(R.string.no_internet_header);
            Message = getResources().getString(R.string.no_internet_dialog);
            iconResId = R.drawable.ic_no_internet;
            PopupDialog.Dialog(mContext, Title, Message, iconResId);
        }
    }
}

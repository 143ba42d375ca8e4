/*
 * Lets the user close an open meter reading by showing the vehicle type, details and start value
 * kept in the Paper store, then posting the entered end value with the stored user, vehicle and
 * reading ids. The Start_Value and Reading_Id it reads are the ones the start-reading dialog
 * writes after a successful start, so that dialog must have succeeded first for the request to
 * carry a real id. On a 200 reply it sets Reading_Status to 0, toasts the server messages and
 * opens the dashboard. A 500 reply, a failed call or no connection each show a popup and leave
 * this screen open.
 */
package com.zenvilia.rentcarapp.Dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvilia.rentcarapp.Activity.DashBoardActivity;
import com.zenvilia.rentcarapp.R;
import com.zenvilia.rentcarapp.Retrofit.FromBody.UpdateEndMeter;
import com.zenvilia.rentcarapp.Retrofit.RestManager;
import com.zenvilia.rentcarapp.utility.AppStatus;

import io.paperdb.Paper;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DialogEndMeterReading extends Activity {
    private ImageView ivCross;
    private TextView tv_vec_type, tv_other_details, tv_start_metter;
    private EditText et_meeter_reading;
    private Button btn_submit;
    private String vec_type, other_details, Title, Message;
    private int Status, img;
    String reading_status, reading_id, start_value;
    Context mContext;
    private ProgressBar progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws when
        // the feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_end_meeter_readinglayout);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mContext = DialogEndMeterReading.this;
        ivCross = findViewById(R.id.ivCross);
        tv_vec_type = findViewById(R.id.tv_vec_type);
        tv_other_details = findViewById(R.id.tv_other_details);
        et_meeter_reading = findViewById(R.id.et_meeter_reading);
        btn_submit = findViewById(R.id.btn_submit);
        progressbar = findViewById(R.id.progressbar);
        tv_start_metter = findViewById(R.id.tv_start_metter);

        // Paper returns null for a key that was never written, so these labels can be empty.
        vec_type =Paper.book().read("VEHICLE_TYPE");
        other_details = Paper.book().read("Other_Details");
        String startValue = Paper.book().read("Start_Value");
        // String concatenation turns a missing Start_Value into the text null, so the label reads
        // "Meter Reading: null" if no start has been saved.
        tv_start_metter.setText("Meter Reading: " + startValue);


        tv_vec_type.setText(vec_type);
        tv_other_details.setText(other_details);
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without sending anything or touching the stored reading state.
                finish();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Each tap sends a new request; the button is not disabled while the progress bar
               // is showing.
               EndMeterReadingApi();
            }
        });
    }



    @Override
    public void onBackPressed(){
        // Only delegates, so Back finishes the activity like the close icon.
        super.onBackPressed();
    }

    /**
     * Builds the close request from the stored ids plus the typed value, checks connectivity
     * first, and handles the reply asynchronously in the callback below.
     */
    private void EndMeterReadingApi() {
        String USER_ID= Paper.book().read("USER_ID");
        String VEHICLE_ID= Paper.book().read("VEHICLE_ID");
        String start_value= Paper.book().read("Start_Value");
        String readingId= Paper.book().read("Reading_Id");


        if (AppStatus.getNetworkState(mContext).isOnline()) {
            progressbar.setVisibility(View.VISIBLE);
            // Prefixing with "" turns a null id into the text "null". The typed value is trimmed,
            // so " 1250 " is sent as "1250", and an empty field is sent as an empty string.
            UpdateEndMeter updateEndMeter = new UpdateEndMeter(""+USER_ID,""+VEHICLE_ID,""+readingId,""+et_meeter_reading.getText().toString().trim());
            RestManager.getInstance().getService().updateEndMeterApi(updateEndMeter).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    progressbar.setVisibility(View.GONE);
                    // Only 200 and 500 are handled; any other code just hides the progress bar and
                    // leaves the dialog open with no message.
                    int code = response.code();
                    if (code == 200) {

                        try {

                            // string() consumes the body stream, so it can be read only once.
                            String response_body = response.body().string();

                            JSONObject jObj = new JSONObject(response_body);
                            String msg = jObj.optString("Message");

                            // A body without a meter_reading array still closes the reading here,
                            // as the server has closed it.
                            JSONArray jArray = jObj.optJSONArray("meter_reading");
                            if (jArray == null) {
                                jArray = new JSONArray();
                            }

                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jArrayObject = jArray.optJSONObject(i);
                                // optString yields an empty string when an element has no Message,
                                // which gives an empty toast.
                                String status = jArrayObject.optString("Message");

                                Toast.makeText(DialogEndMeterReading.this.mContext,""+status,Toast.LENGTH_SHORT).show();
                            }
                            // Stored before navigating, so anything reading Reading_Status
                            // afterwards sees 0.
                            Paper.book().write("Reading_Status", 0);
                            Toast.makeText(DialogEndMeterReading.this.mContext,""+msg,Toast.LENGTH_SHORT).show();
                            Intent start=new Intent(DialogEndMeterReading.this, DashBoardActivity.class);
                            startActivity(start);
                            // Finishing removes this screen, so Back from the dashboard does not
                            // return to it.
                            finish();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (code == 500) {
                        try {

                            String errorBody = response.errorBody().string();
                            JSONObject jObject = new JSONObject(errorBody);
                            // getString throws when Message is absent, which skips the popup and
                            // shows nothing.
                            String msg = jObject.getString("Message");

                            Title = mContext.getResources().getString(R.string.error_header);
                            img = R.drawable.ic_error_red;
                            PopupDialog.Dialog(mContext, Title, msg, img);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Runs when no HTTP response arrives, such as on a connection or timeout
                    // error, and shows a fixed message rather than server text.
                    progressbar.setVisibility(View.GONE);
                    Title = mContext.getResources().getString(R.string.server_error_header);
                    Message = mContext.getResources().getString(R.string.server_error_body);
                    img = R.drawable.ic_error_yel;
                    PopupDialog.Dialog(mContext, Title, Message, img);
                }
            });
        } else {
            // With no connection no request is built or sent, and the progress bar is never shown.
            Title = mContext.getResources().getString(R.string.no_internet_header);
            Message = mContext.getResources().getString(R.string.no_internet_dialog);
            img = R.drawable.ic_no_internet;
            PopupDialog.Dialog(mContext,Title,Message,img);
        }

    }

}

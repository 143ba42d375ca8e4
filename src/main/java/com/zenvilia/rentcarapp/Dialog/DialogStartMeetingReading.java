/*
 * Starts a meter reading by showing the stored vehicle type and details, posting the typed start
 * value with the stored user and vehicle ids, and on a 200 reply saving the reading status, id and
 * start value the server returns. Those three Paper keys are what the end-reading dialog later
 * reads to label its screen and build its close request. After saving, it toasts the messages and
 * opens the dashboard. A 500 reply shows the server's Message in a popup, while a failed call or
 * no connection shows a fixed popup; in those cases nothing is stored and the dialog stays open.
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
import com.zenvilia.rentcarapp.Retrofit.FromBody.UploadStartMeter;
import com.zenvilia.rentcarapp.Retrofit.RestManager;
import com.zenvilia.rentcarapp.utility.AppStatus;

import io.paperdb.Paper;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DialogStartMeetingReading extends Activity {
    private TextView tv_vec_type,tv_other_details;
    private EditText et_meeter_reading;
    private Button btn_submit;

    private String vec_type,other_details,Title,Message;
    private int Status,img;
    String reading_status,reading_id,start_value;
    Context mContext;
    private ProgressBar progressbar;
    private ImageView ivCross;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_start_meeter_readinglayout);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mContext = DialogStartMeetingReading.this;

        tv_vec_type = findViewById(R.id.tv_vec_type);
        tv_other_details = findViewById(R.id.tv_other_details);
        et_meeter_reading = findViewById(R.id.et_meeter_reading);
        btn_submit = findViewById(R.id.btn_submit);
        progressbar = findViewById(R.id.progressbar);
        ivCross = findViewById(R.id.ivCross);

        // Missing keys read back as null, leaving the labels empty.
        vec_type =Paper.book().read("VEHICLE_TYPE");
        other_details = Paper.book().read("Other_Details");

        tv_vec_type.setText(vec_type);
        tv_other_details.setText(other_details);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartMeterReadingApi();
            }
        });
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without a request, so the stored reading keys keep their previous values.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    /**
     * Sends the start request asynchronously; the stored state changes only inside the 200 branch
     * of the callback.
     */
    private void StartMeterReadingApi() {
        String USER_ID= Paper.book().read("USER_ID");
        String VEHICLE_ID= Paper.book().read("VEHICLE_ID");
        // Trimmed but not validated, so an empty field is sent as an empty string.
        String meterValue= et_meeter_reading.getText().toString().trim();

        if (AppStatus.getNetworkState(mContext).isOnline()) {
            progressbar.setVisibility(View.VISIBLE);
            // Concatenating with "" sends the text "null" for an id that was never stored.
            UploadStartMeter uploadStartMeter = new UploadStartMeter(""+USER_ID,""+VEHICLE_ID,""+meterValue);
            RestManager.getInstance().getService().uploadStartMeterApi(uploadStartMeter).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    progressbar.setVisibility(View.GONE);
                    int code = response.code();
                    // Codes other than 200 and 500 only hide the progress bar, with no message and
                    // no navigation.
                    if (code == 200) {

                        try {

                            JSONObject job = null;
                            String response_body = response.body().string();

                            JSONObject jObj = new JSONObject(response_body);
                            // This top-level key is read in lowercase, while array elements and
                            // the error body are read with "Message"; a missing key gives an empty
                            // string.
                            String msg = jObj.optString("message");

                            JSONArray jArray = jObj.optJSONArray("meter_reading");
                            // When the body has no meter_reading array, jArray is null and this
                            // call throws, so the catch runs and nothing is stored or shown.
                            job = jArray.optJSONObject(0);
                            System.out.println(""+job);

                            // Each pass overwrites the three fields, so the last element wins;
                            // with ids 7 then 9 the id 9 is stored. An empty array leaves them as
                            // they were, null on first use.
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jArrayObject = jArray.optJSONObject(i);

                                reading_status = jArrayObject.optString("reading_status");
                                reading_id = jArrayObject.optString("reading_id");
                                start_value = jArrayObject.optString("start_value");

                                String status = jArrayObject.optString("Message");
                                Toast.makeText(DialogStartMeetingReading.this.mContext,""+status,Toast.LENGTH_SHORT).show();
                            }
                            Toast.makeText(DialogStartMeetingReading.this.mContext,""+msg,Toast.LENGTH_SHORT).show();
                            // Reading_Status is stored as the server's string here, and the end
                            // dialog later overwrites it with the integer 0.
                            Paper.book().write("Reading_Status", reading_status);
                            Paper.book().write("Reading_Id", reading_id);
                            Paper.book().write("Start_Value", start_value);
                            Intent start=new Intent(DialogStartMeetingReading.this, DashBoardActivity.class);
                            startActivity(start);
                            finish();

                        } catch (Exception e) {
                            // A parse error arriving before the writes leaves the store unchanged
                            // and the dialog open.
                            e.printStackTrace();
                        }
                    } else if (code == 500) {
                        try {

                            String errorBody = response.errorBody().string();
                            JSONObject jObject = new JSONObject(errorBody);
                            // getString throws if Message is missing, so the popup is skipped
                            // silently.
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
                    // Reached when no HTTP response arrives; the popup uses fixed resource text
                    // rather than anything from the server.
                    progressbar.setVisibility(View.GONE);
                    Title = mContext.getResources().getString(R.string.server_error_header);
                    Message = mContext.getResources().getString(R.string.server_error_body);
                    img = R.drawable.ic_error_yel;
                    PopupDialog.Dialog(mContext, Title, Message, img);
                }
            });
        } else {
            // Offline, no request is made and the progress bar stays hidden.
            Title = mContext.getResources().getString(R.string.no_internet_header);
            Message = mContext.getResources().getString(R.string.no_internet_dialog);
            img = R.drawable.ic_no_internet;
            PopupDialog.Dialog(mContext,Title,Message,img);
        }

    }


}

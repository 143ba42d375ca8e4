/*
 * Signs a user in and stores their session data. The submit button reads the email and password
 * fields and blocks empty input. If the device is online, it posts the credentials through the
 * shared Retrofit service from RestManager. A 200 response's "user" array is copied into the
 * string fields and then written to the Paper key-value store, including LOGIN_STATUS as 1, while
 * a 500 response's "Message" is shown in a popup. Only a user whose Designation is "10" and whose
 * vehicle_assign_status is "1" gets vehicle data stored and is sent on to DashBoardActivity, which
 * also closes this screen.
 */
package com.zenvilia.rentcarapp.Login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvilia.rentcarapp.Activity.DashBoardActivity;
import com.zenvilia.rentcarapp.Dialog.PopupDialog;
import com.zenvilia.rentcarapp.R;
import com.zenvilia.rentcarapp.Retrofit.FromBody.DriverLogin;
import com.zenvilia.rentcarapp.Retrofit.RestManager;
import com.zenvilia.rentcarapp.utility.AppStatus;

import io.paperdb.Paper;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    //    Check login constant
    String LOGIN_STATUS;

    //    Context
    Context mContext;
    //Defining Variables
    private Button btn_submit;

    private EditText log_email;
    private EditText log_password;
    private TextView forgotPassword;

    private ProgressBar progressbar;

    //    Variable
    private String Title, Message;
    private int Status, img;

    //    Login Data
    String UserID = "";
    /**
     * Each of these starts empty and is overwritten from the response with optString, which gives
     * an empty string for a missing key, so an absent value is stored as empty text rather than
     * null.
     */
    String EmployeeCode = "";
    String CompanyID = "";
    String CompanyName = "";
    String UserName = "";
    String Email = "";
    String Mobile = "";
    String ProfilePicture = "";
    String Designation = "";
    String DesignationName = "";
    String UserStatus = "";
    String vehicle_assign_status = "";
    String vehicle_id = "";
    String vehicle_no = "";
    String vehicle_type = "";
    String reading_status = "";
    String reading_id = "";
    String start_value = "";
    String other_details = "";
    String token = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mContext = LoginActivity.this;
        //Initializing the views
        log_email = findViewById(R.id.log_email);
        log_password = findViewById(R.id.log_password);

        btn_submit = findViewById(R.id.btn_submit);

        progressbar = findViewById(R.id.progressbar);

        // Paper must be initialised before any Paper.book() call, and the login callback relies on
        // this having run in onCreate.
        Paper.init(mContext);


        //        Button Listner
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String emailFromEt = log_email.getText().toString();
                String passwordFromEt = log_password.getText().toString();

                // The text is not trimmed, so only a truly empty field is stopped here and a field
                // holding just spaces is still sent.
                if (emailFromEt.isEmpty() || passwordFromEt.isEmpty()) {
                    Toast.makeText(mContext, "Must not be Empty...", Toast.LENGTH_SHORT).show();
                } else {
                    UserLoginTask(emailFromEt, passwordFromEt);
                }
            }
        });

    }

    //    Login Task
    private void UserLoginTask(String emailFromEt, String passwordFromEt) {

        // When offline, no request is made and the no-internet popup is shown from the else branch
        // instead.
        if (AppStatus.getNetworkState(mContext).isOnline()) {
            // Shown before the request and hidden again at the top of both onResponse and
            // onFailure, so it clears whatever the outcome.
            progressbar.setVisibility(View.VISIBLE);

            DriverLogin driverLogin = new DriverLogin(""+emailFromEt,""+passwordFromEt);
            // enqueue returns at once; Retrofit on Android delivers the callbacks on the main
            // thread, which the toasts, dialogs and activity start inside them rely on.
            RestManager.getInstance().getService().driverLoginApi(driverLogin)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            progressbar.setVisibility(View.GONE);

                            // Only 200 and 500 are handled below; for any other status code the
                            // progress bar is hidden and nothing else happens.
                            int statusCode = response.code();
                            if (statusCode==200){
                                JSONArray userJsonArray = null;
                                try {
                                    // The body stream can be read only once, and any failure from
                                    // here through parsing and storing lands in the catch below,
                                    // which prints the trace and leaves the user on this screen.
                                    String jsonData = response.body().string();
                                    JSONObject jObject = new JSONObject(jsonData);
                                    userJsonArray = jObject.optJSONArray("user");
                                    // Every entry overwrites the same fields, so if the array
                                    // holds several users the last one's values are the ones
                                    // stored; with an empty array the fields keep their earlier
                                    // values.
                                    for (int i = 0; i < userJsonArray.length(); i++) {


                                        JSONObject jobject = userJsonArray.optJSONObject(i);

                                        UserID = jobject.optString("UserID");
                                        EmployeeCode =jobject.optString("EmployeeCode");
                                        CompanyID = jobject.optString("CompanyID");
                                        CompanyName = jobject.optString("CompanyName");
                                        UserName = jobject.optString("UserName");
                                        Email = jobject.optString("Email");
                                        Mobile = jobject.optString("Mobile");
                                        ProfilePicture= jobject.optString("ProfilePicture");
                                        Designation = jobject.optString("Designation");
                                        DesignationName = jobject.optString("DesignationName");
                                        UserStatus = jobject.optString("UserStatus");
                                        vehicle_assign_status = jobject.optString("vehicle_assign_status");
                                        vehicle_id = jobject.optString("vehicle_id");
                                        vehicle_no = jobject.optString("vehicle_no");
                                        vehicle_type = jobject.optString("vehicle_type");
                                        reading_status = jobject.optString("reading_status");
                                        reading_id = jobject.optString("reading_id");
                                        start_value = jobject.optString("start_value");
                                        other_details = jobject.optString("other_details");
                                        token = jobject.optString("token");

                                    }
                                    // All values go to Paper's default book under these exact
                                    // keys, so code that reads them must use the same spelling.
                                    Paper.book().write("USER_ID", UserID);
                                    Paper.book().write("USER_NAME",UserName);
                                    Paper.book().write("USER_EMAIL",Email);
                                    Paper.book().write("USER_MOBILE",Mobile);
                                    Paper.book().write("USER_EMPLOYEE_CODE", EmployeeCode);
                                    Paper.book().write("USER_DESIGNATION_ID",Designation);
                                    Paper.book().write("USER_DESIGNATION ",DesignationName);
                                    Paper.book().write("USER_PIC",ProfilePicture);
                                    Paper.book().write("USER_STATUS",UserStatus);
                                    Paper.book().write("USER_COMPANY_ID",CompanyID);
                                    Paper.book().write("USER_COMPANY_NAME",CompanyName);
                                    Paper.book().write("VEHICLE_ASSIGN_STATUS",vehicle_assign_status);
                                    // The login flag is stored as the int 1 before the designation
                                    // and vehicle checks below, so it is written whether or not
                                    // the dashboard is opened.
                                    Paper.book().write("LOGIN_STATUS", 1);
                                    // An empty or non-numeric reading_status means no open reading.
                                    int readStatus = reading_status.matches("\\d+") ? Integer.parseInt(reading_status) : 0;
                                    // A digit string too large for an int, such as "9999999999",
                                    // makes parseInt above throw; the catch then skips the
                                    // remaining writes and the navigation.
                                    Paper.book().write("Reading_Status",readStatus);
                                    Paper.book().write("Reading_Id",reading_id);
                                    Paper.book().write("Start_Value",start_value);
                                    Paper.book().write("Other_Details",other_details);





                                    // String.matches needs the whole string to match the pattern,
                                    // so this holds only when Designation is exactly "10", and the
                                    // next check only when vehicle_assign_status is exactly "1".
                                    if (Designation.matches("10")) {
                                        if (vehicle_assign_status.matches("1")){

                                            {
                                                // VEHICLE_ID and VEHICLE_TYPE are written only on
                                                // this path, just before the dashboard is started.
                                                Paper.book().write("VEHICLE_ID", vehicle_id);
                                                Paper.book().write("VEHICLE_TYPE", vehicle_type);
                                                Paper.book().write("Other_Details",other_details);
                                                /* Open the dashboard. */
                                                Intent mainIntent = new Intent(LoginActivity.this,
                                                        DashBoardActivity.class);
                                                startActivity(mainIntent);
                                                // Finishing removes this screen from the back stack,
                                                // so pressing Back on the dashboard does not return
                                                // to the login form.
                                                LoginActivity.this.finish();
                                            }
                                        }else {

                                            Toast.makeText(mContext, "....", Toast.LENGTH_SHORT).show();
                                        }

                                    } else {
                                        if (Status == 401){
                                            Title = getResources().getString(R.string.error_header);
                                            img = R.drawable.ic_error_red;
                                            PopupDialog.Dialog(mContext, Title, Message, img);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                            }else if (statusCode==500){
                                try {
                                    // For a 500 the server's text is in errorBody(), not body();
                                    // getString throws if the JSON has no "Message" key, and that
                                    // is caught below, so no popup is shown.
                                    String responseBodyErr = response.errorBody().string();
                                    JSONObject jObject = new JSONObject(responseBodyErr);
                                    String message = jObject.getString("Message");
                                    Title = getResources().getString(R.string.error_header);
                                    img = R.drawable.ic_error_red;
                                    PopupDialog.Dialog(mContext, Title, message, img);
                                }
                                catch (Exception e){
                                        e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            progressbar.setVisibility(View.GONE);
                            // Reached when no HTTP response arrives at all, for example after one
                            // of the 8-second timeouts set in RestManager.
                            Title = getResources().getString(R.string.server_error_header);
                            Message = getResources().getString(R.string.server_error_body);
                            img = R.drawable.ic_error_yel;
                            PopupDialog.Dialog(mContext, Title, Message, img);
                        }
                    });
        }
        else {
            Title = getResources().getString(R.string.no_internet_header);
            Message = getResources().getString(R.string.no_internet_dialog);
            img = R.drawable.ic_no_internet;
            PopupDialog.Dialog(mContext, Title, Message, img);
        }

    }
}

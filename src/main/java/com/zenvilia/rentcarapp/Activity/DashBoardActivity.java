/*
 * Runs a trip dashboard for a vehicle. It sends the user to login when a stored flag is 0, and
 * switches a trip button between starting and ending a meter reading based on stored state. Fixes
 * from the fused location provider are drawn on a map, saved in a local database and then uploaded
 * one row at a time, oldest first. Each upload the server accepts deletes its row and starts the
 * next one. Paper storage holds the shared state (login, reading and user keys), and errors appear
 * in one reusable alert dialog.
 */
package com.zenvilia.rentcarapp.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.zenvilia.rentcarapp.Adapter.DrawerAdapter;
import com.zenvilia.rentcarapp.Data.DrawerList;
import com.zenvilia.rentcarapp.DataBase.DateBaseHelper;
import com.zenvilia.rentcarapp.DataBase.LocationData;
import com.zenvilia.rentcarapp.Dialog.DialogEndMeterReading;
import com.zenvilia.rentcarapp.Dialog.DialogStartMeetingReading;
import com.zenvilia.rentcarapp.Login.LoginActivity;
import com.zenvilia.rentcarapp.R;
import com.zenvilia.rentcarapp.Retrofit.FromBody.UploadLocationLog;
import com.zenvilia.rentcarapp.Retrofit.RestManager;
import com.zenvilia.rentcarapp.utility.AppStatus;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import io.paperdb.Paper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own map callback, client connection listener and location listener, so the
 * client built in onCreate sends its callbacks straight to the methods below. The client connects
 * in onStart and disconnects in onStop.
 */
public class DashBoardActivity extends FragmentActivity implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private static final String TAG =null;
    /*Current Activity Context*/
    Context mContext;
    /*Markers*/
    Marker marker;
    Marker marker_office;
    /*DrawerLayout*/
    private ImageView iv_ActionMenu;
    private DrawerLayout drawer_layout;
    private LinearLayout ll_left_drawer;
    private ListView lv_cli_drw;
    BaseAdapter Adapter;
    /*ArrayList*/
    ArrayList<DrawerList> arrayList;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult only handles results
     * that carry this value.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    private GoogleMap mMap;
    private GoogleApiClient mGoogleApiClient;
    private Location mLocation;
    private LocationManager mLocationManager;
    private LocationRequest mLocationRequest;
    /**
     * 6 * 1000 = 6000 ms is passed to setInterval, and FASTEST_INTERVAL (20000 ms) to
     * setFastestInterval, whenever startLocationUpdates builds a request.
     */
    private long UPDATE_INTERVAL = 6 * 1000;
    private long FASTEST_INTERVAL = 20000;
    private LocationManager locationManager;
    private android.location.LocationListener listener;
    double Get_latitude=0, Get_longitude=0,acc,alt;
    double latitude, longitude;
    String latitude2, longitude2, finalvalue;
    private DateBaseHelper db1;
    /*Alert Message*/
    String Title,Message;
    int img;
    String Method="";
    /**
     * Holds the dialog that DialogReturn showed last, so the next call can dismiss it first.
     */
    AlertDialog alert11;
    /*Login Validate*/
    int LoginStatus;
    private Button tv_trip;
    String LocationName;
    /**
     * In-memory copy of the stored rows. It is seeded from db1.getAllItems() in onCreate, and
     * createItem puts new rows at index 0, so later fixes sit in front. Upload deletes go straight
     * to db1 and leave this list as it is.
     */
    private List<LocationData> LocationDataList = new ArrayList<>();
    /**
     * A trip counts as open only when reading_status is non-zero and start_value is not "NULL" in
     * any letter case; both are cached from Paper in onCreate and onResume.
     */
    int reading_status;
    String start_value;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        mContext = DashBoardActivity.this;
        init();
        // The stored value is cast straight to int. On 0 the activity starts LoginActivity and
        // finishes, but the rest of onCreate still runs in this pass.
        LoginStatus = (int)Paper.book().read("LOGIN_STATUS");
        if(LoginStatus == 0){
            Intent main = new Intent(mContext,LoginActivity.class);
            startActivity(main);
            finish();
        }
        // The value goes through String.valueOf before parseInt, so a stored Integer 1 and a
        // stored String "1" both give 1. A missing key becomes "null", which parseInt rejects with
        // NumberFormatException.
        reading_status = Integer.parseInt(String.valueOf((Object) Paper.book().read("Reading_Status")));
        // "NULL" is the default when the key is absent; the button handlers compare against this
        // same word.
        start_value = Paper.book().read("Start_Value","NULL");
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives later through onMapReady, and mMap stays null until then.
        mapFragment.getMapAsync(this);
        // The client is only built here. connect() is called in onStart, which runs after
        // onCreate, and a successful connection lands in onConnected.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // The permission result comes back later in onRequestPermissionsResult. Setup below
        // carries on without waiting for it.
        checkLocationPermission();
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        db1 = new DateBaseHelper(mContext);
        LocationDataList.addAll(db1.getAllItems());
        tv_trip = findViewById(R.id.tv_trip);
        // onResume installs a listener with the same logic after this one, so any change to the
        // button behaviour must be made in both places.
        tv_trip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: reading_status 1 with start_value "120" opens the end dialog.
                // reading_status 1 with start_value "null" opens the start dialog, because
                // equalsIgnoreCase treats it as the sentinel.
                if(reading_status == 0 || start_value.equalsIgnoreCase("NULL")){
                    tv_trip.setText("Start trip");
                    Intent start = new Intent(mContext,DialogStartMeetingReading.class);
                    startActivity(start);
                    // Updates are requested as soon as the start dialog is launched, before any
                    // reading is entered. The request only goes out if the client is already
                    // connected.
                    startLocationUpdates();
                }
                else{
                    tv_trip.setText("End trip");
                    Intent end = new Intent(mContext,DialogEndMeterReading.class);
                    startActivity(end);
                }
            }
        });
    }
    @Override
    protected void onResume() {
        // Re-read here because the trip dialogs may change Reading_Status and Start_Value while
        // this activity is paused.
        reading_status = Integer.parseInt(String.valueOf((Object) Paper.book().read("Reading_Status")));
        start_value = Paper.book().read("Start_Value","NULL");
        super.onResume();
        // The button text is set here, after onCreate too. A missing start_value reads as "NULL",
        // the same as no open reading.
        if(reading_status == 0 || start_value.equalsIgnoreCase("NULL")){
            tv_trip.setText("Start trip");
        }
        else{
            tv_trip.setText("End trip");
        }
        // Replaces the listener set in onCreate. It decides from the fields just refreshed above,
        // so it follows whatever the dialogs stored while this activity was paused.
        tv_trip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(reading_status == 0 || start_value.equalsIgnoreCase("NULL")){
                    tv_trip.setText("Start trip");
                    Intent start = new Intent(mContext,DialogStartMeetingReading.class);
                    startActivity(start);
                    startLocationUpdates();
                }
                else{
                    tv_trip.setText("End trip");
                    Intent end = new Intent(mContext,DialogEndMeterReading.class);
                    startActivity(end);
                }
            }
        });
    }
    /**
     * Binds the drawer views and gives DrawerAdapter the arrayList it reads. It must run after
     * setContentView, because every findViewById here depends on the inflated layout.
     */
    private void init() {
        iv_ActionMenu = findViewById(R.id.iv_ActionMenu);
        drawer_layout = findViewById(R.id.drawer_layout);
        ll_left_drawer = findViewById(R.id.ll_left_drawer);
        lv_cli_drw = findViewById(R.id.lv_cli_drw);
        lv_cli_drw.setSelection(R.color.colorAccent);
        arrayList = new ArrayList<DrawerList>();
        Adapter = new DrawerAdapter(DashBoardActivity.this, arrayList,getSupportFragmentManager());
        lv_cli_drw.setAdapter(Adapter);
        getDataInList();
        iv_ActionMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetActionBar();
                lv_cli_drw.setSelection(R.color.colorAccent);
            }
        });
    }
    /**
     * Toggles the left drawer: closes all drawers if ll_left_drawer is open, otherwise opens it.
     */
    public void SetActionBar(){
        if(drawer_layout.isDrawerOpen(ll_left_drawer))
        {
            lv_cli_drw.setSelection(R.color.colorAccent);
            drawer_layout.closeDrawers();
        }
        else
        {
            drawer_layout.openDrawer(ll_left_drawer);
            lv_cli_drw.setSelection(R.color.colorAccent);
        }
        lv_cli_drw.setSelection(R.color.colorAccent);
    }
    private void getDataInList() {
        // Adds one DrawerList built from four empty strings. notifyDataSetChanged makes the
        // ListView redraw from arrayList.
        arrayList.add(new DrawerList().SET("","","",""));
        Adapter.notifyDataSetChanged();
    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        Log.e(TAG,"MAP READy");
    }
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.e(TAG,"Connected");
        // Returns without doing anything when neither fine nor coarse location is granted, so
        // nothing more happens until the next connection.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // getLastLocation can return null when no fix is cached. Updates are requested only in
        // that case, so with a cached fix the requests wait for the trip button.
        mLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLocation == null) {
            startLocationUpdates();
        }
        // This toast shows whenever no last location was found, even right after requesting
        // updates, because startLocationUpdates never sets mLocation.
        if (mLocation == null) {
            Toast.makeText(this, "Location not Detected", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onConnectionSuspended(int i) {
        Log.i(TAG, "Connection Suspended");
        // Reconnects at once with the same client, and onConnected runs again when that succeeds.
        mGoogleApiClient.connect();
    }
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.i(TAG, "Connection failed. Error: " + connectionResult.getErrorCode());
    }
    @Override
    protected void onStart() {
        super.onStart();
        // The client is built in onCreate, which runs before onStart, so this check only matters
        // if that build failed.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        // No null check here, so this relies on onCreate having built the client.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }
    /**
     * Builds a fresh high-accuracy request on each call. It asks for permission when both location
     * permissions are missing and requests updates only while the client is connected.
     */
    protected void startLocationUpdates() {
        Log.e("LOcation","LOCATION UPDATE CALL");
        mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(UPDATE_INTERVAL)
                .setFastestInterval(FASTEST_INTERVAL);
        // The request needs just one of the two permissions; only when both are missing does it go
        // to checkLocationPermission instead.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            checkLocationPermission();
        }else if (mGoogleApiClient.isConnected()){
            // Nothing is requested before the client connects; onConnected then requests updates
            // when no last location is known.
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, this);
            Log.d("reque", "--->>>>");
        }
    }
    @Override
    public void onLocationChanged(Location location) {
        Log.e("Latitude",String.valueOf(location.getLatitude()));
        Log.e("LONgitude",String.valueOf(location.getLongitude()));
        LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
        // Each fix adds two new markers and never removes earlier ones. A fix that comes before
        // onMapReady has set the map is still stored and uploaded, but not drawn.
        if (mMap != null) {
            mMap.addMarker(new MarkerOptions().position(position).title("Marker in Sydney"));
            mMap.moveCamera(CameraUpdateFactory.newLatLng(position));
            Log.e(TAG,"REACHED");
            marker = mMap.addMarker(new MarkerOptions().
                    icon(BitmapDescriptorFactory.fromResource(R.drawable.car_icon)).position(position).title("Current Location"));
            mMap.moveCamera(CameraUpdateFactory.newLatLng(position));
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(position)      // Sets the center of the map
                    .zoom(16)         // Sets the zoom
                    .bearing(300)
                    .build();                   // Creates a CameraPosition from the builder
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 3000, null);
        }
        // Stored in fields so the latest fix outlives this callback; the upload row below is built
        // from them.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        Calendar c = Calendar.getInstance();
        // Day-month-year with a 24-hour clock, using the device's default time zone; this string
        // is stored as the row's timestamp.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String formattedDate = df.format(c.getTime());
        String user = Paper.book().read("USER_ID");
        String vehicleno = Paper.book().read("VEHICLE_ID");
        // ""+user turns a missing Paper value into the text "null", so the row gets a string and
        // never a null reference.
        String Userid = ""+user;
        String Latitude = String.valueOf(latitude);
        String Longitude = String.valueOf(longitude);
        String VehicleNo = ""+vehicleno;
        // Each fix is stored first and then an upload is started. GetDatabaseValue always begins
        // at the head of getAllItemsASC, so a backlog of earlier rows is sent before this one.
        createItem(Userid, Latitude, Longitude, VehicleNo, formattedDate);
        GetDatabaseValue();
    }
    @Override
    protected void onPause() {
        Log.e("Fragment","Fragment Pause");
        // Status is written as "1" here and in onResumeFragments, and as "1230" in onDestroy;
        // nothing in this activity reads it.
        Paper.book().write("Status", "1");
        super.onPause();
    }

    @Override
    protected void onResumeFragments() {
        Paper.book().write("Status", "1");
        Log.e("Fragment","Fragment onResume");
        super.onResumeFragments();
    }

    @Override
    protected void onDestroy() {
        Paper.book().write("Status", "1230");
        Log.e("Fragment","Fragment Destroy");
        super.onDestroy();
    }
    /**
     * Shows the settings prompt when neither the GPS nor the network provider is on, then checks
     * again. The dialog does not block, so this returns the state from before the user acts.
     */
    private boolean checkLocation() {
        if(!isLocationEnabled())
            showAlert();
        return isLocationEnabled();
    }
    /**
     * The positive button opens the system location settings screen; Cancel has an empty handler
     * and the dialog simply closes.
     */
    private void showAlert() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Enable Location")
                .setMessage("Your Locations Settings is set to 'Off'.\nPlease Enable Location to " + "use this app")
                .setPositiveButton("Location Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    }
                });
        dialog.show();
    }
    private boolean isLocationEnabled() {
        // True when either the GPS or the network provider is enabled. Both false means no source
        // of fixes.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
    /**
     * Returns true only when fine location is already granted. Otherwise it asks for fine location
     * and returns false at once; both rationale branches make the same request.
     */
    public  boolean checkLocationPermission(){

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},MY_PERMISSIONS_REQUEST_LOCATION );
            } else {
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},MY_PERMISSIONS_REQUEST_LOCATION );
            }
            return false;
        } else {

            return true;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // A grant starts nothing here. Location work begins on the next onConnected or
                // trip button press, and only a denial or an empty result (a cancelled prompt)
                // shows a toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    }

                } else {
                    Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
                }
                return;
            }

        }
    }
    /**
     * insertItem returns the new row's local id as a string. The row is read back by that id and
     * prepended to LocationDataList, and skipped if the lookup gives null.
     */
    private void createItem(String userId, String latitude,String longitude,String vehicleNo,String timestamp) {
        String localID=db1.insertItem(userId, latitude, longitude,vehicleNo,timestamp);
        LocationData mItems = db1.getItem(localID);
        if (mItems != null) {
            LocationDataList.add(0, mItems);
        }
    }
    /* Uploads only the oldest stored entry; a successful upload deletes it and calls this again. */
    private void GetDatabaseValue() {
        // Takes only the first element of getAllItemsASC. An empty table ends the upload chain
        // with no request.
        List<LocationData> mDetailsLog = db1.getAllItemsASC();
        Iterator<LocationData> iterator = mDetailsLog.iterator();
        if (iterator.hasNext()) {
            LocationData mList = iterator.next();
            Log.e("DATABSE",""+mList.toString());
            String UserID = mList.getUserId();
            String localId = String.valueOf(mList.getId());
            String latitude = mList.getLatitude();
            String longitude = mList.getLongitude();
            String vehicle = mList.getVehicleNo();
            String timestamp = mList.getTimestamp();
            // Example: latitude "12.5" and longitude "77.3" give "12.5###77.3" as the single
            // coordinate field sent to the server.
            String latLong = latitude+"###"+longitude;
            UploadLocationLogToServer(UserID,localId,vehicle,latLong,timestamp,mList);
        }
    }
    /**
     * Writes the list entry at position back through db1. The note argument is not used, and a
     * position outside the list throws IndexOutOfBoundsException.
     */
    private void updateItem(String note, int position) {
        LocationData mDetails = LocationDataList.get(position);
        db1.updateItem(mDetails);
        System.out.println("");
        // refreshing the list
        LocationDataList.set(position, mDetails);
    }
    /**
     * Removes the row from the database and the list at the same index, which keeps the two in
     * step.
     */
    private void deleteItem(int position) {
        db1.deleteItem(LocationDataList.get(position));
        LocationDataList.remove(position);
    }
    private void UploadLocationLogToServer(String userid,String id,String vehicleno, String latlonginfo, String timestamp, final LocationData mDetails) {
        Method="UploadLocationLogToServer";
        // When offline, GetNetworkState has already shown a dialog and returned 0, so no request
        // is made and the row stays for the next fix to retry.
        int networkState = GetNetworkState(Method);
        if(networkState == 1){
            UploadLocationLog locationLog  = new UploadLocationLog(""+userid, ""+id,""+vehicleno, ""+latlonginfo, ""+timestamp);
            // enqueue runs the call in the background, and Retrofit delivers the callbacks on the
            // Android main thread, so they can update dialogs directly.
            RestManager.getInstance().getService().uploadLocationApi(locationLog).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    int code = response.code();
                    // The stored row is deleted only after an HTTP 200 whose body parses as JSON
                    // with both "success" and "message", and success is 1. Otherwise the row stays
                    // stored and the chain stops until the next fix.
                    if(code == 200){
                        try{
                            // The body can be read only once. A JSON parse error, a missing key or
                            // a null body throws into the catch below and leaves the row in place.
                            String resp = response.body().string();
                            JSONObject output = new JSONObject(resp);
                            int success = output.getInt("success");
                            String message = output.getString("message");
                            if (success == 1) {
                                db1.deleteItem(mDetails);
                                GetDatabaseValue();
                            }
                    }
                         catch (Exception e) {
                             e.printStackTrace();
                         }
                    }else if(code == 500){
                        // Status 500 shows the server error text with the yellow icon. The row is
                        // not deleted, so the next fix sends it again first.
                        Title = mContext.getString(R.string.error_header);
                        Message = mContext.getString(R.string.server_error_body);
                        img = R.drawable.ic_error_yel;
                        DialogReturn(mContext, Title, Message, img,Method);
                    }else if(code == 404){
                        Title = mContext.getString(R.string.server_maintenance_header);
                        Message = mContext.getString(R.string.server_maintenance_body);
                        DialogReturn(mContext, Title, Message, img,Method);
                    }else{
                        Title = mContext.getString(R.string.error_header);
                        Message = mContext.getString(R.string.server_error_body);
                        img = R.drawable.ic_error_red;
                        DialogReturn(mContext, Title, Message, img,Method);
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Called when no HTTP response arrived at all, such as a timeout or a dropped
                    // connection. The row stays stored and the dialog reports a server error.
                    Title = getResources().getString(R.string.server_error_header);
                    Message = getResources().getString(R.string.server_error_body);
                    img = R.drawable.ic_error_yel;
                    DialogReturn(mContext, Title, Message, img,Method);
                }
            });
        }
    }
    /**
     * Returns 1 when AppStatus reports the device online. Otherwise it shows the no-internet
     * dialog and returns 0; Method is only passed on to DialogReturn.
     */
    private int GetNetworkState(String Method) {
        if (AppStatus.getNetworkState(mContext).isOnline()) {
            return 1;
        } else {
            Title = getResources().getString(R.string.no_internet_header);
            Message = getResources().getString(R.string.no_internet_dialog);
            img = R.drawable.ic_no_internet;
            DialogReturn(mContext, Title,Message,img,Method);
            return 0;
        }
    }
    /**
     * Builds a dialog that cannot be cancelled, so back presses and outside taps leave it open and
     * the user must tap a button. Both buttons close it by calling dismiss.
     */
    public void DialogReturn(final Context mContext, final String Title, final String Body, int img, final String MethodCall) {
        try {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
            builder1.setTitle(Title).setMessage(Body).setIcon(img).setCancelable(false)
                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    }).setNeutralButton("Dismiss", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            // The newest dialog replaces one still showing, so they don't stack up.
            if (alert11 != null) {
                alert11.dismiss();
            }
            alert11 = builder1.show();
        } catch (Exception e) {
            Log.d("TAG", "Show Dialog: " + e.getMessage());
        }
    }
}

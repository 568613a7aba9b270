/*
 * Shows and edits the signed-in user's profile, using values cached in SharedPref and refreshed
 * from the server. onCreateView binds the views, starts getProfileDetail, wires the listeners and
 * fills the fields from the cache. Each network reply writes the returned fields back into
 * SharedPref and reloads the picture into both this screen and DashboardActivity.profilePicImage.
 * Editing unlocks a few fields and the update button, which sends a UserInfoModel built from every
 * field through updateProfile. A new picture goes through a permission check, the camera or
 * gallery, onActivityResult, getResizedBitmap and BitMapToFileObject, and is then sent by
 * uploadImage as a multipart JPEG.
 */
package com.ralvonia.crowdhelp.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.ralvonia.crowdhelp.R;
import com.ralvonia.crowdhelp.common.AppConstants;
import com.ralvonia.crowdhelp.common.Retrofit2Client;
import com.ralvonia.crowdhelp.common.SharedPref;
import com.ralvonia.crowdhelp.common.XLog;
import com.ralvonia.crowdhelp.model.UserInfoModel;
import com.ralvonia.crowdhelp.view.activity.DashboardActivity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends Fragment {

    /**
     * Per-instance log tag set to the class's simple name, used by most XLog calls in this class.
     */
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Request codes passed to requestPermissions and startActivityForResult, so
     * onRequestPermissionsResult and onActivityResult can tell which request came back.
     */
    private static final int PERMISSION_REQUEST_CODE = 20;
    private static final int CAMERA_REQUEST_CODE = 100;
    private static final int GALLERY_REQUEST_CODE = 101;
    /**
     * Set by the chooser dialog before startCameraOrGallery runs, and read again there after a
     * permission grant; false means the gallery.
     */
    private boolean isCameraSelected;

    EditText name, mobileNo, email, pinCode, city;
    TextView dateOfBirth, userID, refUserName, refUserMobile;
    Spinner profileState;
    Button profileUpdateButton;
    ImageView editProfile;
    CircleImageView profileImage;

    ArrayAdapter<CharSequence> stateArrayAdapter;

    /**
     * Assigned later in onCreateView; the date picker built on each click passes it on so the
     * chosen date reaches onDateSet.
     */
    DatePickerDialog.OnDateSetListener setListener;

    /**
     * Path from the gallery's DATA column, stored on each gallery pick; the upload uses the
     * decoded bitmap, not this path.
     */
    public String filePath1;
    Uri selectedImageUri = null;
    /**
     * Last date picked, as year-month-day text without zero padding.
     */
    String date;

     /**
      * Taken once when the fragment instance is created, so the picker opens on that day's date
      * for as long as this instance lives.
      */
     final Calendar c = Calendar.getInstance();
     final int year = c.get(Calendar.YEAR);
     final int month = c.get(Calendar.MONTH);
     final int day = c.get(Calendar.DAY_OF_MONTH);

    /**
     * Added to the current year to get the latest birth date the picker allows, which is fourteen
     * years before today.
     */
    private int MAX_VALID_AGE = -14;
    /**
     * Pixel-count limit for getResizedBitmap, for example 400x400 = 160000.
     */
    private int MAX_IMAGE_SIZE = 160000;
    /**
     * Folder and file name under the app's external files directory; createDirectory makes the
     * folder and BitMapToFileObject writes the file into it.
     */
    String EXTRACASH_DIR = "ExtraCash";
    String PROFILE_PIC_NAME = "ProfilePic.jpg";

    /**
     * Each new view starts a server fetch, reads the cache and wires every listener again, so
     * nothing here depends on an earlier view.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        name = view.findViewById(R.id.et_nameP);
        mobileNo = view.findViewById(R.id.et_mobileP);
        email = view.findViewById(R.id.et_emailP);
        dateOfBirth = view.findViewById(R.id.tv_dobP);
        pinCode = view.findViewById(R.id.et_pinP);
        city = view.findViewById(R.id.et_cityP);
        profileState = view.findViewById(R.id.sp_stateProfile);
        profileUpdateButton = view.findViewById(R.id.btn_updateProfile);
        editProfile = view.findViewById(R.id.iv_editButton);
        profileImage = view.findViewById(R.id.cv_profileImage);
        userID = view.findViewById(R.id.tv_userID);
        refUserName = view.findViewById(R.id.tv_userRefName);
        refUserMobile = view.findViewById(R.id.tv_userRefMobile);

        // Listeners, adapter and data load are set up for every new view, also one rebuilt from
        // saved state.
        getProfileDetail();
        // The folder is created by the createDirectory call inside this log statement, so removing
        // the log line would also drop the folder creation that BitMapToFileObject needs.
        XLog.d(TAG,"directory Created path :: "+createDirectory().getPath());
        // Unlocks name, pin code, city and birth date and enables the update button; mobile,
        // email, the user ID and the referral views are not touched here.
        editProfile.setOnClickListener(view1 -> {
            Toast.makeText(getActivity(), "Edit your profile", Toast.LENGTH_SHORT).show();
            name.setEnabled(true);
            pinCode.setEnabled(true);
            city.setEnabled(true);
            dateOfBirth.setEnabled(true);
            profileUpdateButton.setBackground(getResources().getDrawable(R.drawable.reg_btn_enabled));
            profileUpdateButton.setEnabled(true);
        });

        // Spinner entries come from a string array resource. displayUserProfileData later uses
        // this adapter to find the cached state's position, so the adapter must be set before that
        // call.
        List<CharSequence> stateList = Arrays.asList(getResources().getStringArray(R.array.spinner_state_list));
        stateArrayAdapter = new ArrayAdapter<>(getContext(), R.layout.my_selected_item, stateList);
        stateArrayAdapter.setDropDownViewResource(R.layout.my_dropdown_item);
        profileState.setAdapter(stateArrayAdapter);
        profileState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen state is read from the spinner with getSelectedItem when the update
                // button is pressed, so this value is not kept.
                String text = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The lambda reads setListener only when clicked, so it sees the listener assigned further
        // down in this method.
        dateOfBirth.setOnClickListener(view1 -> {
            Calendar maxDate = Calendar.getInstance();
            // MAX_VALID_AGE is negative, so this moves the limit back fourteen years.
            maxDate.add(Calendar.YEAR,MAX_VALID_AGE);
            DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                    android.R.style.Theme_Holo_Light_Dialog_MinWidth, setListener, year, month, day);
            datePickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
            datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            datePickerDialog.show();
        });

        setListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int y, int m, int d) {

                // DatePicker months are zero-based, hence m+1; y=2000, m=2, d=5 gives "2000-3-5".
                date = y+"-"+(m+1)+"-"+d;
                dateOfBirth.setText(date);
            }
        };

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseProfilePicture();
            }
        });

        // Builds the model from what the views show at the moment of the click. This includes the
        // read-only mobile, email, ID and referral values, and the birth date text in whatever
        // form it holds, cached or picked.
        profileUpdateButton.setOnClickListener(view1 -> {
            UserInfoModel model = new UserInfoModel();
            model.setMobile(mobileNo.getText().toString());
            model.setName(name.getText().toString());
            model.setEmail(email.getText().toString());
            model.setDob(dateOfBirth.getText().toString());
            model.setPin(pinCode.getText().toString());
            model.setCity_village(city.getText().toString());
            model.setState(profileState.getSelectedItem().toString());
            model.setRefName(refUserName.getText().toString());
            model.setRefMobile(refUserMobile.getText().toString());
            model.setUserUniqueId(userID.getText().toString());
            updateProfile(model);
        });
        // Fills the views from the cache right away. The getProfileDetail reply started above
        // updates the cache and the two images but does not rewrite these text fields.
        displayUserProfileData();
        return view;
   }

    /**
     * Maps a stored picture name to a URL: an empty name gives the default profile.png under
     * WEB_BASE_URL, and any other name is appended to IMAGE_BASE_URL.
     */
    private String checkUrl(String imageUrl)
    {
        if(imageUrl.isEmpty())
        {
            return AppConstants.WEB_BASE_URL + "profile.png";
        }
        else
        {
            return AppConstants.IMAGE_BASE_URL+imageUrl;
        }
    }
    private void displayUserProfileData() {
        name.setText(SharedPref.getInstance(getActivity()).getUserName());
        mobileNo.setText(SharedPref.getInstance(getActivity()).getUserMobile());
        email.setText(SharedPref.getInstance(getActivity()).getUserEmail());
        dateOfBirth.setText(SharedPref.getInstance(getActivity()).getUserDateOfBirth());
        pinCode.setText(SharedPref.getInstance(getActivity()).getUserPinCode());
        city.setText(SharedPref.getInstance(getActivity()).getUserCity());
        profileState.setSelection(stateArrayAdapter.getPosition(SharedPref.getInstance(getActivity()).getUserState()));
        userID.setText(SharedPref.getInstance(getActivity()).getUserUniqueId());
        refUserName.setText(SharedPref.getInstance(getActivity()).getReferralUserName());
        refUserMobile.setText(SharedPref.getInstance(getActivity()).getReferralUserMobile());
        String profilePic = checkUrl(SharedPref.getInstance(getActivity()).getProfilePicName());
        // This fragment's image and the dashboard's static profilePicImage get the same 240x240
        // center-cropped picture, so the two stay matching.
        Picasso.get().load(profilePic).resize(240, 240).centerCrop().into(profileImage);
        Picasso.get().load(profilePic).resize(240, 240).centerCrop().into(DashboardActivity.profilePicImage);

    }
    /**
     * Sends the edited profile with the device headers and the stored bearer token. The call is
     * queued asynchronously, so its callback runs after this method has returned.
     */
    private void updateProfile(UserInfoModel model) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("deviceType", "Android");
        headers.put("deviceBrand", AppConstants.DEVICE_BRAND);
        headers.put("deviceModel", AppConstants.DEVICE_MODEL);
        headers.put("osVersion", AppConstants.DEVICE_OS_VERSION);
        headers.put("deviceUDID", AppConstants.DEVICE_UDID);
        headers.put("appVersion", "1.0.1");
        headers.put("Authorization", "Bearer " + SharedPref.getInstance(getActivity()).getToken());

        Call<UserInfoModel> call = Retrofit2Client.getInstance(AppConstants.BASE_URL).getExploreService().profileUpdate(headers, model);
        call.enqueue(new Callback<UserInfoModel>() {
            @Override
            public void onResponse(Call<UserInfoModel> call, Response<UserInfoModel> response) {
                // An answer that arrives after the user left this screen is dropped.
                if (getActivity() == null) {
                    return;
                }
                // In both branches the message shown comes from the responseMessage header, not
                // from the body.
                if (!response.isSuccessful()) {
                    XLog.e(TAG,"Profile Update response error code :: "+response.code());
                    try {
                        Toast.makeText(getActivity(), response.headers().get("responseMessage"), Toast.LENGTH_SHORT).show();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                } else {
                    Toast.makeText(getActivity(), response.headers().get("responseMessage"), Toast.LENGTH_SHORT).show();
                    // On success each field the server returns replaces the cached one, and the
                    // picture is then reloaded from the stored name; the text fields keep what the
                    // user typed.
                    UserInfoModel model = response.body();
                    SharedPref.getInstance(getActivity()).putUserName(model.getName());
                    SharedPref.getInstance(getActivity()).putUserMobile(model.getMobile());
                    SharedPref.getInstance(getActivity()).putUserEmail(model.getEmail());
                    SharedPref.getInstance(getActivity()).putUserPinCode(model.getPin());
                    SharedPref.getInstance(getActivity()).putUserState(model.getState());
                    SharedPref.getInstance(getActivity()).putUserCity(model.getCity_village());
                    SharedPref.getInstance(getActivity()).putUserDateOfBirth(model.getDob());
                    SharedPref.getInstance(getActivity()).putUserID(model.getUserId());
                    SharedPref.getInstance(getActivity()).putUserUniqueId(model.getUserUniqueId());
                    SharedPref.getInstance(getActivity()).putReferralUserMobile(model.getRefMobile());
                    SharedPref.getInstance(getActivity()).putReferralUserName(model.getRefName());
                    SharedPref.getInstance(getActivity()).putProfilePicName(model.getProfilePicName());
                    SharedPref.getInstance(getActivity()).putProfilePicId(model.getProfilePicId());
                    String profilePic = SharedPref.getInstance(getActivity()).getProfilePicName();
                    String profilePicUrl = checkUrl(profilePic);
                    Picasso.get().load(profilePicUrl).resize(240, 240).centerCrop().into(profileImage);
                    Picasso.get().load(profilePicUrl).resize(240, 240).centerCrop().into(DashboardActivity.profilePicImage);
                }
            }

            @Override
            public void onFailure(Call<UserInfoModel> call, Throwable t) {
                XLog.e(TAG,t.getMessage()+"");
            }
        });
    }

    /**
     * Sends the file as multipart form data under the part name fileUpload with type image/jpeg.
     * Unlike the JSON calls, it adds no Content-Type header of its own.
     */
    private void uploadImage(File file) {
        // create RequestBody instance from file
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/jpeg"), file);

        MultipartBody.Part body =
                MultipartBody.Part.createFormData("fileUpload", file.getName(), requestFile);

        Map<String, String> headers = new HashMap<>();
        headers.put("deviceType", "Android");
        headers.put("deviceBrand", AppConstants.DEVICE_BRAND);
        headers.put("deviceModel", AppConstants.DEVICE_MODEL);
        headers.put("osVersion", AppConstants.DEVICE_OS_VERSION);
        headers.put("deviceUDID", AppConstants.DEVICE_UDID);
        headers.put("appVersion", "1.0.1");
        headers.put("Authorization", "Bearer " + SharedPref.getInstance(getActivity()).getToken());

        Call<UserInfoModel> call = Retrofit2Client.getInstance(AppConstants.BASE_URL).getExploreService().uploadImage(headers, body);
        call.enqueue(new Callback<UserInfoModel>() {
            @Override
            public void onResponse(Call<UserInfoModel> call, Response<UserInfoModel> response) {
                // An answer that arrives after the user left this screen is dropped.
                if (getActivity() == null) {
                    return;
                }
                // Every non-success code shows the same size message, whatever the code is.
                if (!response.isSuccessful()) {
                    XLog.e(TAG,"Profile Pic response error code :: "+response.code());
                    try {
                        Toast.makeText(getActivity(), "Image Size is too large ", Toast.LENGTH_SHORT).show();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                } else {
                    UserInfoModel model = response.body();
                    Toast.makeText(getActivity(), response.headers().get("responseMessage"), Toast.LENGTH_SHORT).show();
                    SharedPref.getInstance(getActivity()).putProfilePicName(model.getProfilePicName());
                    SharedPref.getInstance(getActivity()).putProfilePicId(model.getProfilePicId());
                    String profilePic = SharedPref.getInstance(getActivity()).getProfilePicName();
                    String profilePicUrl = checkUrl(profilePic);
                    Picasso.get().load(profilePicUrl).resize(240, 240).centerCrop().into(profileImage);
                    Picasso.get().load(profilePicUrl).resize(240, 240).centerCrop().into(DashboardActivity.profilePicImage);
                    // After a successful upload the update button is unlocked, and
                    // getProfileDetail runs again so the rest of the cached profile matches the
                    // server.
                    profileUpdateButton.setEnabled(true);
                    profileUpdateButton.setBackground(getResources().getDrawable(R.drawable.reg_btn_enabled));
                    getProfileDetail();
                }
            }

            @Override
            public void onFailure(Call<UserInfoModel> call, Throwable t) {
                XLog.e(TAG,t.getMessage()+"");
            }
        });
    }

    /**
     * Shows a chooser with camera and gallery icons. Each icon checks permissions first, and only
     * when all are already granted does it record the choice, start the picker and close the
     * dialog. Otherwise a permission request goes out and the dialog stays open.
     */
    private void chooseProfilePicture() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.alert_dialog_profile_picture, null);
        builder.setCancelable(true);
        builder.setView(view);

        ImageView camera = view.findViewById(R.id.iv_camera);
        ImageView gallery = view.findViewById(R.id.iv_gallery);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkAndRequestPermission(true)){
                isCameraSelected =true;
                startCameraOrGallery();
                alertDialog.cancel();
            }}
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkAndRequestPermission(true)){
                isCameraSelected = false;
                startCameraOrGallery();
                alertDialog.cancel();
            }}
        });
    }


    //Get Profile Detail from server
    private void getProfileDetail() {

        // Uses the same device headers as updateProfile. The reply refreshes each cached field,
        // including the KYC flag that only this call stores, and then reloads both images.
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("deviceType", "Android");
        headers.put("deviceBrand", AppConstants.DEVICE_BRAND);
        headers.put("deviceModel", AppConstants.DEVICE_MODEL);
        headers.put("osVersion", AppConstants.DEVICE_OS_VERSION);
        headers.put("deviceUDID", AppConstants.DEVICE_UDID);
        headers.put("appVersion", "1.0.1");
        headers.put("Authorization", "Bearer " + SharedPref.getInstance(getActivity()).getToken());

        Call<UserInfoModel> call = Retrofit2Client.getInstance(AppConstants.BASE_URL).getExploreService().getProfileDetail(headers);
        call.enqueue(new Callback<UserInfoModel>() {
            @Override
            public void onResponse(Call<UserInfoModel> call, Response<UserInfoModel> response) {
                if (!response.isSuccessful()) {
                    XLog.e(TAG,"Profile Update response error code :: "+response.code());
                    try {
                        Toast.makeText(getActivity(), response.headers().get("responseMessage"), Toast.LENGTH_SHORT).show();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                } else {
                    UserInfoModel model = response.body();
                    SharedPref.getInstance(getActivity()).putUserMobile(model.getMobile());
                    SharedPref.getInstance(getActivity()).putUserName(model.getName());
                    SharedPref.getInstance(getActivity()).putUserEmail(model.getEmail());
                    SharedPref.getInstance(getActivity()).putUserPinCode(model.getPin());
                    SharedPref.getInstance(getActivity()).putUserCity(model.getCity_village());
                    SharedPref.getInstance(getActivity()).putUserState(model.getState());
                    SharedPref.getInstance(getActivity()).putUserDateOfBirth(model.getDob());
                    SharedPref.getInstance(getActivity()).putUserID(model.getUserId());
                    SharedPref.getInstance(getActivity()).putUserUniqueId(model.getUserUniqueId());
                    SharedPref.getInstance(getActivity()).putReferralUserName(model.getRefName());
                    SharedPref.getInstance(getActivity()).putReferralUserMobile(model.getRefMobile());
                    SharedPref.getInstance(getActivity()).putProfilePicName(model.getProfilePicName());
                    SharedPref.getInstance(getActivity()).putProfilePicId(model.getProfilePicId());
                    SharedPref.getInstance(getActivity()).putKYC(model.isKycStatus());

                    String profilePic = SharedPref.getInstance(getActivity()).getProfilePicName();
                    String profilePicUrl = checkUrl(profilePic);
                    Picasso.get().load(profilePicUrl).resize(240, 240).centerCrop().into(profileImage);
                    Picasso.get().load(profilePicUrl).resize(240, 240).centerCrop().into(DashboardActivity.profilePicImage);

                }
            }

            @Override
            public void onFailure(Call<UserInfoModel> call, Throwable t) {
                XLog.e(TAG, t.getMessage() + "");
            }
        });
    }


    //Write the bitmap as a JPEG file for upload to the server
    public File BitMapToFileObject(Bitmap bitmap) {
        //create a file to write bitmap data
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail; the whole JPEG is held in memory before it is
        // written.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

        // Always the same file, overwritten on each pick. Its folder is made by createDirectory,
        // which runs in onCreateView.
        File file = new File(getActivity().getExternalFilesDir(null) + File.separator + EXTRACASH_DIR+File.separator+ PROFILE_PIC_NAME);

        //write the bytes in file
        FileOutputStream fos;
        // If writing fails, the error is only printed and the same File is still returned, so
        // callers get the path either way.
        try {
            fos = new FileOutputStream(file);
            fos.write(bos.toByteArray());
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    //Scale the image down so that its pixel count stays
    //within the given maximum, keeping the aspect ratio.
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        // Example with maxSize 160000 and an 800x600 image: 480000 pixels, ratio 3, root about
        // 1.732, giving 462x346 = 159852 pixels.
        int height = image.getHeight();
        int width = image.getWidth();
        double ratio = (double) height * width / maxSize;
        // Images already within the limit come back as the same object, unscaled; a 400x400 image
        // gives a ratio of exactly 1.0.
        if (ratio <= 1.0) return image;

        // Dividing each side by the square root of the ratio divides the area by the ratio while
        // keeping the width-to-height proportion.
        double ratiosq = Math.sqrt(ratio);
        XLog.d("mylog", "Ratio: " + ratiosq);
        height = (int) Math.round(height / ratiosq);
        width = (int) Math.round(width / ratiosq);
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Creates only the last folder level with mkdir, and returns the File whether or not the
     * folder exists afterwards.
     */
    private File createDirectory() {
        File myDir = new File(getActivity().getExternalFilesDir(null) + File.separator + EXTRACASH_DIR);
        if (!myDir.exists()) myDir.mkdir();

        return myDir;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only logs; nothing beyond the default fragment state is saved, and onCreateView reloads
        // the data from SharedPref and the server anyway.
        super.onSaveInstanceState(outState);
        XLog.d(TAG, "onSaveInstanceState");
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // Only logs, after the default restore has run.
        super.onViewStateRestored(savedInstanceState);
        XLog.d(TAG, "onSaveInstanceState");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only logs; orientation values other than these two log nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            XLog.d(TAG, "Landscape");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            XLog.d(TAG, "Portrait");
        }
    }

    /**
     * Returns true only when both the camera permission and the media-read permission are granted.
     * The media permission is READ_MEDIA_IMAGES on Android 13 and later and READ_EXTERNAL_STORAGE
     * below that. When any is missing, it asks for just the missing ones and returns false, and
     * the answer arrives later in onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermission(boolean requestPermission) {
        Activity activity = getActivity();
        if (activity == null) {
            Log.e("Permissions", "Activity context is null");
            return false;
        }

        int cameraPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        int mediaPermission;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13+
            mediaPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            mediaPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        List<String> permissionsNeeded = new ArrayList<>();

        if (cameraPermission == PackageManager.PERMISSION_DENIED) {
            permissionsNeeded.add(Manifest.permission.CAMERA);
        }

        if (mediaPermission == PackageManager.PERMISSION_DENIED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionsNeeded.add(Manifest.permission.READ_MEDIA_IMAGES);
            } else {
                permissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }

        if (permissionsNeeded.isEmpty()) {
            // All permissions granted
            return true;
        }

        // Determine if we should show rationale
        boolean shouldShowRationale =
                (cameraPermission == PackageManager.PERMISSION_DENIED &&
                        ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) ||
                        (mediaPermission == PackageManager.PERMISSION_DENIED &&
                                ActivityCompat.shouldShowRequestPermissionRationale(
                                        activity,
                                        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.READ_MEDIA_IMAGES
                                ));

        // With requestPermission true and a rationale due, an explanation dialog comes first: OK
        // sends the request and Cancel sends nothing. Both other branches send the request at
        // once, so a call with false still asks.
        if (requestPermission && shouldShowRationale) {
            new AlertDialog.Builder(activity)
                    .setTitle("Permissions Required")
                    .setMessage("This app needs camera and gallery access to capture or select photos.")
                    .setPositiveButton("OK", (dialog, which) -> {
                        requestPermissions(permissionsNeeded.toArray(new String[0]), PERMISSION_REQUEST_CODE);
                    })
                    .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                    .show();
        } else if (!shouldShowRationale && requestPermission) {
            // No rationale needed, request directly
            requestPermissions(permissionsNeeded.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        } else {
            // Just request permissions
            requestPermissions(permissionsNeeded.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }

        // False is returned even when a request has just been sent, since the grant is known only
        // in the callback.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the code sent by checkAndRequestPermission is handled here.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean allGranted = true;
            // If the arrays are empty, the loop does not run and allGranted stays true.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Log.d("Permissions", "Denied: " + permissions[i]);
                    allGranted = false;
                }
            }

            // On a grant, the camera or gallery starts according to isCameraSelected. On any
            // denial, checkAndRequestPermission asks again, through the rationale dialog when the
            // system says one is due.
            if (allGranted) {
                Toast.makeText(getActivity(), "Permissions granted", Toast.LENGTH_SHORT).show();
                startCameraOrGallery(); // Proceed after permission granted
            } else {
                checkAndRequestPermission(true); // re-check
            }
        }
    }

    @Override
    public void onResume() {
        // With false the rationale dialog is skipped, but checkAndRequestPermission still sends a
        // request when a permission is missing, so resuming can bring up the system prompt.
        super.onResume();
        // Check again when fragment resumes
        if (getActivity() != null && !checkAndRequestPermission(false)) {
            // Permission still not granted
            Log.d("Permissions", "Permissions not granted on resume");
        }
    }
    /**
     * The camera starts only when some activity can handle image capture, and otherwise nothing
     * happens. The gallery pick intent is started without that check.
     */
    private void startCameraOrGallery() {
        if (isCameraSelected) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
            }
        } else {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(galleryIntent, GALLERY_REQUEST_CODE);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CAMERA_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Without an output URI, the camera app returns a small bitmap in the "data"
                // extra, which is what is read here.
                Bundle bundle = data.getExtras();
                Bitmap bitmap = (Bitmap) bundle.get("data");

                //resize bitmap
                Bitmap resizeBitmap = getResizedBitmap(bitmap, MAX_IMAGE_SIZE);
                // The resized bitmap is shown at once, before the upload; a successful upload
                // later replaces it with the server copy through Picasso.
                profileImage.setImageBitmap(resizeBitmap);

                //Create a file to send to backend
                File file = BitMapToFileObject(resizeBitmap);
                // Each upload writes to the same fixed file, overwriting the previous picture
                // before it is sent.
                uploadImage(file);

            }
        } else if (requestCode == GALLERY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Content URI of the picked image, used both for the DATA query and for the
                // decode.
                selectedImageUri = data.getData();
                // The DATA column gives the file path; the picture itself is decoded through the
                // content resolver, which also serves one whose path is empty or not readable.
                String[] imageProjection = {MediaStore.Images.Media.DATA};
                Cursor cursor = getActivity().getContentResolver().query(selectedImageUri,
                        imageProjection, null, null, null);

                cursor.moveToFirst();
                int indexImage = cursor.getColumnIndex(imageProjection[0]);
                filePath1 = cursor.getString(indexImage);
                cursor.close();

                // picked stays null if opening or reading the stream throws.
                Bitmap picked = null;
                try (InputStream in = getActivity().getContentResolver().openInputStream(selectedImageUri)) {
                    picked = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // From here the gallery path follows the same resize, show, write and upload steps
                // as the camera path.
                Bitmap resizeBitmap = getResizedBitmap(picked, MAX_IMAGE_SIZE);
                profileImage.setImageBitmap(resizeBitmap);

                //Create a file to send to backend
                File file = BitMapToFileObject(resizeBitmap);
                uploadImage(file);
            }
        }
    }

}

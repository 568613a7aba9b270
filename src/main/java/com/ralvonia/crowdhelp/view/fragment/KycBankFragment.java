/*
 * Collects bank details and four identity pictures and uploads them as one multipart request.
 * Tapping an image slot sets that slot's flag and opens a camera-or-gallery dialog.
 * onActivityResult then decodes the returned picture, shrinks it with getResizedBitmap, shows it
 * in the slot and writes it to a JPEG file through BitMapToFileObject, keeping the File in the
 * matching field. The submit button checks the form, then KYCDetail sends the four files with
 * name, account and IFSC. On success getProfileDetail refreshes the cached profile in SharedPref
 * and the screen is left. The slot flags are shared state that must be set before a result
 * arrives, since they are how a result finds its slot.
 */
package com.ralvonia.crowdhelp.view.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ralvonia.crowdhelp.R;
import com.ralvonia.crowdhelp.common.AppConstants;
import com.ralvonia.crowdhelp.common.Retrofit2Client;
import com.ralvonia.crowdhelp.common.SharedPref;
import com.ralvonia.crowdhelp.common.XLog;
import com.ralvonia.crowdhelp.model.UserInfoModel;
import com.ralvonia.crowdhelp.view.activity.DashboardActivity;
import com.google.android.material.textfield.TextInputEditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.app.Activity.RESULT_OK;

public class KycBankFragment extends Fragment {

    private final String TAG=getClass().getSimpleName();

    /**
     * Picture slots; onActivityResult fills one at a time, and the submit check needs all four to
     * hold a drawable.
     */
    ImageView aadharF,aadharB,panF,selfiePic;

    TextInputEditText kycName,kycAccount,kycReEnterAccount,ifsc;

    /**
     * Content Uri of the last gallery pick.
     */
    Uri selectedImageUri = null;

    /**
     * Upper bound in pixels (width times height) for a stored picture, for example 400 by 400;
     * getResizedBitmap scales larger pictures down to roughly this area.
     */
    private int MAX_IMAGE_SIZE = 160000;

    /**
     * Each flag marks its slot as waiting for a picture; only the slot's click sets it and only
     * onActivityResult clears it.
     */
    private boolean image1 = false, image2 = false, image3 = false, image4 = false;

    /**
     * Files written for each slot; a new pick for a slot replaces its File, and submit passes all
     * four to KYCDetail.
     */
    File fileAadharF,fileAadharB,filePanF,fileSelfie;

    /**
     * Every image is written to this directory under the app's external files dir, each in its own
     * file whose name ends with KYC_PIC_NAME.
     */
    String EXTRACASH_DIR = "ExtraCash",KYC_PIC_NAME = "KYCPic.jpg";

    // upload button
    Button kycSubmitButton;

    /**
     * Path of the last gallery pick as read from MediaStore; the upload uses the written JPEG
     * files, not this path.
     */
    public String filePath1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment

        View view=inflater.inflate(R.layout.fragment_kyc_bank, container, false);

        aadharF=view.findViewById(R.id.iv_aadharF);
        aadharB=view.findViewById(R.id.iv_aadharB);
        panF=view.findViewById(R.id.iv_panCardF);
        selfiePic=view.findViewById(R.id.iv_selfie);

        kycName=view.findViewById(R.id.tv_kycName);
        kycAccount=view.findViewById(R.id.tv_kycAccount);
        kycReEnterAccount=view.findViewById(R.id.tv_kycReEnterAccount);
        ifsc=view.findViewById(R.id.tv_ifsc);

        //upload button
        kycSubmitButton=view.findViewById(R.id.btn_submitKYC);


        // The title, the storage permission request and all click listeners are set up for every
        // new view, also one rebuilt from saved state.

        ((DashboardActivity)getActivity()).toolbar.setTitle("Bank Detail");

        // Storage permissions are requested through this fragment with request code 1, and only
        // when write access is not already granted.
        if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED){
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
        }

        // Each slot's listener sets only its own flag before opening the picker, so the result
        // handler knows where the picture goes.
        aadharF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image1 = true;
                chooseKYCPicture();
            }
        });

        aadharB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image2 = true;
                chooseKYCPicture();
            }
        });

        panF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image3 = true;
                chooseKYCPicture();
            }
        });

        selfiePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image4 = true;
                chooseKYCPicture();
            }
        });

        kycSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit needs a drawable in all four slots and non-empty name, account and IFSC;
                // the re-entered account is compared only after that.
                if (aadharF.getDrawable() != null && aadharB.getDrawable() != null && panF.getDrawable() != null && selfiePic.getDrawable() != null && kycName.getText().toString().length() != 0 && kycAccount.getText().toString().length() != 0 && ifsc.getText().toString().length() != 0) {
                    // The comparison ignores case, so account values differing only in letter case
                    // count as equal.
                    if(kycAccount.getText().toString().equalsIgnoreCase(kycReEnterAccount.getText().toString())){
                        // The stored Files are sent, not the ImageViews, so what goes out is the
                        // last JPEG written for each slot.
                        KYCDetail(fileAadharF,fileAadharB,filePanF,fileSelfie);
                        // The button stays disabled while the request is out so a second tap can't
                        // send again; only onFailure turns it back on.
                        kycSubmitButton.setEnabled(false);
                        kycSubmitButton.setBackground(getResources().getDrawable(R.drawable.reg_btn2));
                    }else{
                        Toast.makeText(getActivity(), "Account number doesn't match", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "All fields are required", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }

    /**
     * Builds one multipart request from the four picture files and three text fields and enqueues
     * it; the outcome is handled in the callback, not returned.
     */
    private void KYCDetail(File aadharFPhoto, File aadharBPhoto, File panFPhoto, File selfiePhoto) {

        // Each file becomes a body typed multipart/form-data.
        RequestBody aadharFPart = RequestBody.create(MediaType.parse("multipart/form-data"), aadharFPhoto);
        RequestBody aadharBPart = RequestBody.create(MediaType.parse("multipart/form-data"), aadharBPhoto);
        RequestBody panPart = RequestBody.create(MediaType.parse("multipart/form-data"), panFPhoto);
        RequestBody selfiePart = RequestBody.create(MediaType.parse("multipart/form-data"), selfiePhoto);


        // The part names aadharF, aadharB, pancard and selfie are the keys sent with each file,
        // together with the file's generated name.
        MultipartBody.Part aadharFBody = MultipartBody.Part.createFormData("aadharF", aadharFPhoto.getName(), aadharFPart);
        MultipartBody.Part aadharBBody = MultipartBody.Part.createFormData("aadharB", aadharBPhoto.getName(), aadharBPart);
        MultipartBody.Part panBody = MultipartBody.Part.createFormData("pancard", panFPhoto.getName(), panPart);
        MultipartBody.Part selfieBody = MultipartBody.Part.createFormData("selfie", selfiePhoto.getName(), selfiePart);

        // Text fields go as FORM-typed parts, taken from the inputs at send time.
        RequestBody bankName =
                RequestBody.create(MultipartBody.FORM, (kycName.getText().toString()));
        RequestBody bankAccount =
                RequestBody.create(MultipartBody.FORM, (kycAccount.getText().toString()));
        RequestBody bankIFSC =
                RequestBody.create(MultipartBody.FORM, (ifsc.getText().toString()));


        // Same header set as getProfileDetail; the bearer token is read from SharedPref at call
        // time.
        Map<String, String> header = new HashMap<>();

        header.put("Content-Type", "application/json");

        header.put("deviceType", "Android");
        header.put("deviceBrand", AppConstants.DEVICE_BRAND);
        header.put("deviceModel", AppConstants.DEVICE_MODEL);
        header.put("osVersion", AppConstants.DEVICE_OS_VERSION);
        header.put("deviceUDID", AppConstants.DEVICE_UDID);
        header.put("appVersion", "1.0.1");
        header.put("Authorization", "Bearer " + SharedPref.getInstance(getActivity()).getToken());

        Call<UserInfoModel> call = Retrofit2Client.getInstance(AppConstants.BASE_URL).getExploreService().getKYCDetail(header,
                aadharFBody, aadharBBody, panBody,selfieBody, bankName, bankAccount, bankIFSC);

        call.enqueue(new Callback<UserInfoModel>() {
            @Override
            public void onResponse(Call<UserInfoModel> call, Response<UserInfoModel> response) {
                // An answer that arrives after the user left this screen is dropped.
                if (getActivity() == null) {
                    return;
                }
                // A non-2xx reply logs the code and shows the server's responseMessage header; the
                // button stays disabled.
                if (!response.isSuccessful()) {
                    XLog.e(TAG, "Profile Pic response error code :: " + response.code());
                    try {
                        Toast.makeText(getActivity(), response.headers().get("responseMessage"), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // On success the cached profile is refreshed in the background, and the screen is
                // left with onBackPressed before that refresh answers.
                getProfileDetail();
                Toast.makeText(getActivity(), response.headers().get("responseMessage"), Toast.LENGTH_SHORT).show();
                getActivity().onBackPressed();
            }

            @Override
            public void onFailure(Call<UserInfoModel> call, Throwable t) {
                XLog.e(TAG, "" + t.getMessage());
                // Nothing reached the server, so the form can be sent again.
                if (getActivity() != null) {
                    kycSubmitButton.setEnabled(true);
                    kycSubmitButton.setBackground(getResources().getDrawable(R.drawable.reg_btn_enabled));
                    Toast.makeText(getActivity(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Shows a cancelable dialog with camera and gallery icons; picking one starts the matching
     * activity and closes the dialog, while the slot flag set by the caller stays set until a
     * result comes in.
     */
    private void chooseKYCPicture() {
        final android.app.AlertDialog.Builder mBuilder = new android.app.AlertDialog.Builder(getActivity());
        View mChooseAvatarAlert = getLayoutInflater().inflate(R.layout.alert_dialog_profile_picture, null);
        mBuilder.setCancelable(true);
        mBuilder.setView(mChooseAvatarAlert);
        ImageView camera = mChooseAvatarAlert.findViewById(R.id.iv_camera);
        ImageView gallery = mChooseAvatarAlert.findViewById(R.id.iv_gallery);

        final android.app.AlertDialog alertDialogProfilePicture = mBuilder.create();
        alertDialogProfilePicture.show();

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // If the camera permission is missing, the tap only asks for it and leaves the
                // dialog open, so the user must tap the camera again after granting.
                if (checkAndRequestPermission()) {

                    takePictureFromCamera();

                    alertDialogProfilePicture.cancel();
                }

            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gallery opens without a permission check.
                takePictureFromGallery();
                alertDialogProfilePicture.cancel();
            }
        });
    }

    /**
     * Request code 1 marks a gallery result in onActivityResult.
     */
    private void takePictureFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1);    //GALLERY_IMAGE

    }

    /**
     * Request code 2 marks a camera result; nothing starts when no app can take the picture, and
     * the slot flag stays set.
     */
    private void takePictureFromCamera() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(intent, 2);   //CAMERA_IMAGE
        }
    }

    /**
     * Both branches need RESULT_OK; a cancelled pick changes nothing and leaves the slot flag set.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap original_bitmap;

        // Gallery result: note the picked content Uri's file path from MediaStore's DATA column,
        // then decode the image through the content resolver, which also serves a picture whose
        // path is empty or not readable by this app.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                selectedImageUri = data.getData();

                // MEDIA GALLERY
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = getActivity().getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
                // Only the first row is read, since a picked Uri names a single image.
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                filePath1 = cursor.getString(columnIndex);
                cursor.close();
                Bitmap yourSelectedImage = null;
                try (InputStream picked = getActivity().getContentResolver().openInputStream(selectedImageUri)) {
                    yourSelectedImage = BitmapFactory.decodeStream(picked);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A gallery photo of 4000 by 3000 (12,000,000 pixels) gives ratio 75 and square
                // root about 8.66, so it is stored as 462 by 346.
                Bitmap bitmap = getResizedBitmap(yourSelectedImage, MAX_IMAGE_SIZE);

                // Flags are checked in the order image1 to image4; the first one set picks the
                // slot, which gets the bitmap and a new JPEG file, and all four flags are then
                // reset.
                if (image1) {
                    image1 = false;
                    image2 = false;
                    image3 = false;
                    image4 = false;
                    aadharF.setImageBitmap(bitmap);
                    fileAadharF = BitMapToFileObject(bitmap);
                }else if(image2){
                    image1 = false;
                    image2 = false;
                    image3 = false;
                    image4 = false;
                    aadharB.setImageBitmap(bitmap);
                    fileAadharB = BitMapToFileObject(bitmap);
                }else if(image3){
                    image1 = false;
                    image2 = false;
                    image3 = false;
                    image4 = false;
                    panF.setImageBitmap(bitmap);
                    filePanF = BitMapToFileObject(bitmap);
                }else if(image4){
                    image1 = false;
                    image2 = false;
                    image3 = false;
                    image4 = false;
                    selfiePic.setImageBitmap(bitmap);
                    fileSelfie = BitMapToFileObject(bitmap);
                }
            }
        }

        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {  //requestCode == CAMERA_IMAGE
                // With no output Uri passed, the camera app returns only a small bitmap in the
                // "data" extra, so this branch stores that reduced picture.
                Bundle extras = data.getExtras();
                original_bitmap = (Bitmap) extras.get("data");
                Bitmap resized_bitmap = getResizedBitmap(original_bitmap, MAX_IMAGE_SIZE);

                // Same slot choice as the gallery branch.
                if (image1) {
                    image1 = false;
                    image2 = false;
                    image3 = false;
                    image4 = false;
                    aadharF.setImageBitmap(resized_bitmap);
                    fileAadharF = BitMapToFileObject(resized_bitmap);
                }else if(image2){
                    image1 = false;
                    image2 = false;
                    image3 = false;
                    image4 = false;
                    aadharB.setImageBitmap(resized_bitmap);
                    fileAadharB = BitMapToFileObject(resized_bitmap);
                }else if(image3){
                    image1 = false;
                    image2 = false;
                    image3 = false;
                    image4 = false;
                    panF.setImageBitmap(resized_bitmap);
                    filePanF = BitMapToFileObject(resized_bitmap);
                }else if(image4){
                    image1 = false;
                    image2 = false;
                    image3 = false;
                    image4 = false;
                    selfiePic.setImageBitmap(resized_bitmap);
                    fileSelfie = BitMapToFileObject(resized_bitmap);
                }
            }
        }
    }

    /**
     * Returns true only when the camera permission is held; otherwise it asks with code 20 and
     * returns false, so the caller must not start the camera yet.
     */
    private boolean checkAndRequestPermission() {

        int cameraPermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);

        if (cameraPermission == PackageManager.PERMISSION_DENIED) {

            requestPermissions(new String[]{Manifest.permission.CAMERA},
                    20);

            return false;
        }
        return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any result that is not a granted code-20 camera request shows the toast, including the
        // code-1 storage request from onCreateView whatever its outcome.
        if (requestCode != 20 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getActivity(), "Permission not granted", Toast.LENGTH_SHORT).show();
        }
    }


    // helper methods
    public File BitMapToFileObject(Bitmap bitmap) {
        // Quality 100 keeps full JPEG quality; file size is limited only by the earlier resize to
        // MAX_IMAGE_SIZE pixels.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        // Each call writes a new file, as the upload reads all four files only when it is sent. The
        // folder is made here if no earlier screen made it.
        File dir = new File(getActivity().getExternalFilesDir(null) + File.separator + EXTRACASH_DIR);
        dir.mkdirs();
        // System.nanoTime in the name keeps the files of separate picks apart.
        File f = new File(dir, System.nanoTime() + KYC_PIC_NAME);

        try {
            //write the bytes in file
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            fo.flush();
            fo.close();
        } catch (IOException e) {
            // A failed write is only printed; the File is still returned.
            e.printStackTrace();
        }
        return f;
    }
    /**
     * Scales bm so its pixel count comes near maxSize while keeping its aspect ratio; the area
     * ratio is the square of the side ratio, hence the square root.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int maxSize) {

        int heightOfImage = bm.getHeight();
        int widthOfImage = bm.getWidth();

        int imageSize = heightOfImage * widthOfImage;

        // imageSize / maxSize is int division, truncated before it becomes a double, so 300,000
        // pixels gives 1 and the picture is kept as it is; only pictures of at least twice maxSize
        // are scaled.
        double finalImageSize = imageSize / maxSize;

        if (finalImageSize <= 1) {
            return bm;
        }

        double squareRootOfSize = Math.sqrt(finalImageSize);


        XLog.d("mylog", "Ratio: " + squareRootOfSize);

        // Example: 1000 by 800 is 800,000 pixels, ratio 5, root about 2.236, so the result is 447
        // by 358.
        int newHeight = (int) Math.round(heightOfImage / squareRootOfSize);
        int newWidth = (int) Math.round(widthOfImage / squareRootOfSize);

        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
    }
    /**
     * Fetches the profile and copies each field into SharedPref, so the cached values, including
     * the KYC status, match the server after an upload.
     */
    private void getProfileDetail() {

        Map<String, String> header = new HashMap<>();

        header.put("Content-Type", "application/json");

        header.put("deviceType", "Android");
        header.put("deviceBrand", AppConstants.DEVICE_BRAND);
        header.put("deviceModel", AppConstants.DEVICE_MODEL);
        header.put("osVersion", AppConstants.DEVICE_OS_VERSION);
        header.put("deviceUDID", AppConstants.DEVICE_UDID);
        header.put("appVersion", "1.0.1");
        header.put("Authorization", "Bearer " + SharedPref.getInstance(getActivity()).getToken());

        Call<UserInfoModel> call = Retrofit2Client.getInstance(AppConstants.BASE_URL).getExploreService().getProfileDetail(header);

        call.enqueue(new Callback<UserInfoModel>() {
            @Override
            public void onResponse(Call<UserInfoModel> call, Response<UserInfoModel> response) {
                // A failure here is only logged and toasted; the cached profile keeps its old
                // values.
                if (!response.isSuccessful()) {
                    XLog.e(TAG, "Profile Update response error code :: " + response.code());
                    try {
                        Toast.makeText(getActivity(), response.headers().get("responseMessage"), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                UserInfoModel userInfoModel = response.body();
                SharedPref.getInstance(getActivity()).putUserMobile(userInfoModel.getMobile());
                SharedPref.getInstance(getActivity()).putUserName(userInfoModel.getName());
                SharedPref.getInstance(getActivity()).putUserEmail(userInfoModel.getEmail());
                SharedPref.getInstance(getActivity()).putUserPinCode(userInfoModel.getPin());
                SharedPref.getInstance(getActivity()).putUserCity(userInfoModel.getCity_village());
                SharedPref.getInstance(getActivity()).putUserState(userInfoModel.getState());
                SharedPref.getInstance(getActivity()).putUserDateOfBirth(userInfoModel.getDob());
                SharedPref.getInstance(getActivity()).putUserID(userInfoModel.getUserId());
                SharedPref.getInstance(getActivity()).putUserUniqueId(userInfoModel.getUserUniqueId());
                SharedPref.getInstance(getActivity()).putReferralUserName(userInfoModel.getRefName());
                SharedPref.getInstance(getActivity()).putReferralUserMobile(userInfoModel.getRefMobile());
                SharedPref.getInstance(getActivity()).putProfilePicName(userInfoModel.getProfilePicName());
                SharedPref.getInstance(getActivity()).putProfilePicId(userInfoModel.getProfilePicId());
                SharedPref.getInstance(getActivity()).putKYC(userInfoModel.isKycStatus());

            }

            @Override
            public void onFailure(Call<UserInfoModel> call, Throwable t) {
                XLog.e(TAG, "" + t.getMessage());
            }
        });

    }

    /**
     * Only logs; nothing about this screen's picks is written to outState.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        XLog.d(TAG,"onSaveInstanceState");
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        XLog.d(TAG,"onSaveInstanceState");

    }
    /**
     * Only logs the new orientation.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            XLog.d(TAG,"Landscape");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            XLog.d(TAG,"Portrait");
        }
    }


}

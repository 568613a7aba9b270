/*
 * Runs the signed-in main screen: a toolbar with a navigation drawer whose items swap fragments
 * into one frame container, and whose header shows the stored user name, mobile number and profile
 * picture. On creation it shows the home fragment, sends users with no stored token to the login
 * screen, and fetches the profile from the server. Each field of that profile is cached in
 * SharedPref, and later header refreshes read it from there. A connectivity receiver lets the home
 * fragment adjust its UI when the network changes, and static fields hold values shared with other
 * classes.
 */
package com.ralvonia.crowdhelp.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ralvonia.crowdhelp.R;
import com.ralvonia.crowdhelp.common.AppConstants;
import com.ralvonia.crowdhelp.common.ExtraCash;
import com.ralvonia.crowdhelp.common.Retrofit2Client;
import com.ralvonia.crowdhelp.common.SharedPref;
import com.ralvonia.crowdhelp.common.XLog;
import com.ralvonia.crowdhelp.model.OrderDetailModel;
import com.ralvonia.crowdhelp.model.UserInfoModel;
import com.ralvonia.crowdhelp.view.fragment.AboutUsFragment;
import com.ralvonia.crowdhelp.view.fragment.BankDetailFragment;
import com.ralvonia.crowdhelp.view.fragment.BusinessPlanFragment;
import com.ralvonia.crowdhelp.view.fragment.ClaimLevelFragment;
import com.ralvonia.crowdhelp.view.fragment.ContactUsFragment;
import com.ralvonia.crowdhelp.view.fragment.DthRechargeFragment;
import com.ralvonia.crowdhelp.view.fragment.FAQFragment;
import com.ralvonia.crowdhelp.view.fragment.HomeFragment;
import com.ralvonia.crowdhelp.view.fragment.MobileRechargeFragment;
import com.ralvonia.crowdhelp.view.fragment.MyOrderFragment;
import com.ralvonia.crowdhelp.view.fragment.MyTeamFragment;
import com.ralvonia.crowdhelp.view.fragment.OfferZoneFragment;
import com.ralvonia.crowdhelp.view.fragment.ProfileFragment;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as both the screen host and the drawer's item listener; onCreate passes this instance to
 * setNavigationItemSelectedListener.
 */
public class DashboardActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener  {

    /**
     * getClass() gives the runtime class, so a subclass would log under its own simple name.
     */
    private final String TAG = getClass().getSimpleName();
    public Toolbar toolbar;
    /**
     * Static, so the value is shared by every instance and any class that reads it; nothing in
     * this class sets or reads it.
     */
    public static String fromFlag;
    NavigationView navigationView;

    /**
     * Static order id and detail model, shared with other classes; this class never assigns or
     * reads them.
     */
    public static String orderID;
    public static OrderDetailModel orderDetailModel;

    /**
     * Static reference to the drawer header's image view, reassigned on every onCreate, so it
     * points at the view of the most recently created dashboard.
     */
    public static ImageView profilePicImage;

    // TODO _________________ BroadcastReceiver ________________

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // Fires for each connectivity change while registered and passes this activity to the home
        // fragment's static helper, which redraws network-dependent views.
        @Override
        public void onReceive(Context context, Intent intent) {
            HomeFragment.toggleNetworkBasedUI(DashboardActivity.this);
        }
    };

    // TODO _________________ Default Override Method ________________

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout must be set before any findViewById below, or every lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        toolbar = findViewById(R.id.toolbar);
        // setSupportActionBar comes first so the toolbar is the action bar that the options menu
        // and the drawer toggle attach to.
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.app_name);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle turns the toolbar's navigation button into the drawer opener; syncState makes
        // its icon match whether the drawer starts open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // First registration of the receiver; onPause releases it and onResume registers it again,
        // so each pause/resume cycle keeps it paired.
        registerReceiver(broadcastReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION)
        );

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Index 0 is the first header view inflated into the navigation view, which holds the
        // name, number, picture and social buttons.
        View headerView = navigationView.getHeaderView(0);
        TextView TV_headerTitle = headerView.findViewById(R.id.header);
        TextView TV_headerNumber = headerView.findViewById(R.id.tv_headerNumber);
        profilePicImage = headerView.findViewById(R.id.drawerProfilePic);

        // TODO load profile pic
        String userPic = checkUrl(SharedPref.getInstance(this).getProfilePicName());
        // checkUrl turns the stored picture name into a full URL, and the image is scaled to
        // 240x240 then center-cropped to fill the square view.
        Picasso.get().load(userPic).resize(240, 240).centerCrop().into(DashboardActivity.profilePicImage);

        // Values come from SharedPref, so on the first launch they reflect whatever was stored
        // before getProfileDetail refreshes them.
        TV_headerTitle.setText(SharedPref.getInstance(this).getUserName());
        TV_headerNumber.setText(SharedPref.getInstance(this).getUserMobile());

        // TODO Social Media Link Open using Social Media App
        headerView.findViewById(R.id.nav_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each social button sends an ACTION_VIEW intent, and the system picks an
                // installed app that can open the link.
                Uri uri = Uri.parse("https://m.facebook.com/examplepage");
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(likeIng);
            }
        });

        headerView.findViewById(R.id.nav_instagram).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri2 = Uri.parse("https://instagram.com/examplepage?utm_medium=copy_link");
                Intent follow = new Intent(Intent.ACTION_VIEW, uri2);
                startActivity(follow);
            }
        });

        headerView.findViewById(R.id.nav_telegram).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://t.me/examplepage");
                Intent tweet = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(tweet);
            }
        });

        headerView.findViewById(R.id.nav_youtube).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://www.whatsapp.com/channel/EXAMPLECHANNELID");
                Intent youtube = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(youtube);
            }
        });

        headerView.findViewById(R.id.ll_profile_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pushed onto the back stack, so the back button returns to the previous fragment
                // instead of leaving the activity.
                FragmentManager fragmentManager = getSupportFragmentManager();
                Fragment fragment = new ProfileFragment();
                fragmentManager.beginTransaction().replace(R.id.frameLayout, fragment).addToBackStack(null).commit();
                // Closes the drawer only if it is open, so the profile screen is visible after the
                // tap.
                if (drawer.isDrawerOpen(Gravity.LEFT)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                // The profile screen uses the stored user name as its title, not a fixed string.
                toolbar.setTitle(SharedPref.getInstance(DashboardActivity.this).getUserName());
            }
        });

        // Marks Home as checked to match the fragment added just below.
        navigationView.setCheckedItem(R.id.nav_home);

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = new HomeFragment();
        // The first fragment is committed without addToBackStack, so pressing back on Home leaves
        // the activity.
        fragmentManager.beginTransaction().replace(R.id.frameLayout, fragment).commit();

        // Runs after the home fragment is committed; with an empty token it opens login and
        // finishes this activity.
        activityRouter();
        // Asynchronous; the result only updates SharedPref, and the header shows the new values on
        // the next onCreate or back press.
        getProfileDetail();
    }

    @Override
    public void onBackPressed() {
        // Any exception thrown while handling back is printed and swallowed, so a back press never
        // crashes the screen.
        try {
            DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
            // An open drawer takes the first back press; only a closed drawer lets back pop the
            // fragment stack or finish.
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                super.onBackPressed();
                // After popping, the header picture is reloaded from SharedPref so a picture saved
                // while on another fragment, such as the profile, appears.
                String url = checkUrl(SharedPref.getInstance(this).getProfilePicName());
                ImageView imageView = findViewById(R.id.drawerProfilePic);
                Picasso.get().load(url).resize(240, 240).centerCrop().into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true shows the inflated menu in the action bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed with no action; any other id is passed to the superclass.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // TODO Handle Navigation view item clicks here.
        int id = item.getItemId();

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = null;

        // Each menu id picks a new fragment instance and a toolbar title; for example nav_team
        // shows MyTeamFragment titled with the menu_my_team string.
        if (id == R.id.nav_home) {
            fragment = new HomeFragment();
            toolbar.setTitle(R.string.app_name);
        } else if (id == R.id.nav_team) {
            fragment = new MyTeamFragment();
            toolbar.setTitle(R.string.menu_my_team);
        } else if (id == R.id.nav_plan) {
            fragment = new BusinessPlanFragment();
            toolbar.setTitle(R.string.menu_business_plan);
        } else if (id == R.id.nav_level_bonus) {
            fragment = new ClaimLevelFragment();
            toolbar.setTitle(R.string.level_bonus);
        } else if (id == R.id.nav_bank_detail) {
            fragment = new BankDetailFragment();
            toolbar.setTitle(R.string.bank_detail);
        } else if (id == R.id.nav_mobile_recharge) {
            fragment = new MobileRechargeFragment();
            toolbar.setTitle(R.string.mobile_recharge);
        } else if (id == R.id.nav_dth_recharge) {
            fragment = new DthRechargeFragment();
            toolbar.setTitle(R.string.dth_recharge);
        } else if (id == R.id.nav_order) {
            fragment = new MyOrderFragment();
            toolbar.setTitle(R.string.menu_order);
        } else if (id == R.id.nav_offer_zone) {
            fragment = new OfferZoneFragment();
            toolbar.setTitle("Offer Zone");
        } else if (id == R.id.nav_contact) {
            fragment = new ContactUsFragment();
            toolbar.setTitle(R.string.menu_contact);
        } else if (id == R.id.nav_faq) {
            fragment = new FAQFragment();
            toolbar.setTitle(R.string.menu_faq);
        } else if (id == R.id.nav_about_us) {
            fragment = new AboutUsFragment();
            toolbar.setTitle(R.string.menu_about_us);
        } else if (id == R.id.nav_logout) {
            // Logout shows Home and opens the confirmation dialog; Home is shown whether or not
            // the user confirms.
            fragment = new HomeFragment();
            toolbar.setTitle(R.string.app_name);
            doLogout();
        }

        // Checking the item here keeps the drawer highlight in step with the chosen fragment, and
        // the log reads the id back to show it took effect.
        navigationView.setCheckedItem(id);
        XLog.d(TAG, "Current Item 1 :: " + navigationView.getCheckedItem().getItemId());

        // Each drawer choice replaces the frame's content and goes on the back stack, so back
        // returns to the previous choice.
        fragmentManager.beginTransaction().replace(R.id.frameLayout, fragment).addToBackStack(null).commit();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Closes the drawer after every selection so the new fragment is visible.
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    private void activityRouter() {
        // An empty stored token means no session; getTokenID must return a non-null string or
        // isEmpty would throw.
        if (SharedPref.getInstance(this).getTokenID().isEmpty()) {
            startActivity(new Intent(this, LoginActivity.class));
            // Finishing inside onCreate skips onPause, where the receiver is otherwise released.
            unregisterReceiver(broadcastReceiver);
            finish();
        }
    }

    public void doLogout() {
        // Asks for confirmation; only the positive button logs out, and the negative button just
        // dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Logout")
                .setMessage("Please confirm logout?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        ExtraCash.doLogout();
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    private String checkUrl(String imgUrl) {
        // Expects a non-null name. An empty name falls back to a default image under the web base
        // URL, and a name such as "abc.jpg" becomes IMAGE_BASE_URL + "abc.jpg".
        if (imgUrl.isEmpty()) {
            return AppConstants.WEB_BASE_URL + "profile.png";
        } else {
            return AppConstants.IMAGE_BASE_URL + imgUrl;
        }
    }

    // TODO _________________ Activity Life Cycle ________________

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the receiver while the activity is not in the foreground, so onReceive only
        // runs between onResume and onPause.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the network-dependent UI once on resume, because changes that happened while
        // paused were not delivered.
        HomeFragment.toggleNetworkBasedUI(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(broadcastReceiver, filter);
    }

    // TODO _________________ API Calling Method ________________

    private void getProfileDetail() {
        // Sent as request headers: device details, a content type and the bearer token read from
        // SharedPref.
        Map<String, String> map = new HashMap<>();
        map.put("Content-Type", "application/json");
        map.put("deviceType", "Android");
        map.put("deviceBrand", AppConstants.DEVICE_BRAND);
        map.put("deviceModel", AppConstants.DEVICE_MODEL);
        map.put("osVersion", AppConstants.DEVICE_OS_VERSION);
        map.put("deviceUDID", AppConstants.DEVICE_UDID);
        map.put("appVersion", "1.0.1");
        map.put("Authorization", "Bearer " + SharedPref.getInstance(this).getToken());
        Call<UserInfoModel> call = Retrofit2Client.getInstance(AppConstants.BASE_URL).getExploreService()
                .getProfileDetail(map);
        // enqueue runs the request off the main thread and delivers onResponse or onFailure later,
        // so onCreate does not wait for it.
        call.enqueue(new Callback<UserInfoModel>() {
            @Override
            public void onResponse(Call<UserInfoModel> call, Response<UserInfoModel> response) {
                // For a non-2xx status, the code is logged and the method returns without touching
                // SharedPref.
                if (!response.isSuccessful()) {
                    XLog.e(TAG, "Profile Update response error code :: " + response.code());
                    try {
                        // Logs out only when the "responseMessage" header equals "Invalid Token",
                        // ignoring case; if the header is absent, get returns null and the catch
                        // handles it.
                        if (response.headers().get("responseMessage").equalsIgnoreCase("Invalid Token")) {
                            ExtraCash.doLogout();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }

                // For a successful response the body is assumed non-null; every field is copied
                // into SharedPref, one put call per field.
                UserInfoModel userInfoModel = response.body();

                SharedPref.getInstance(DashboardActivity.this).putUserMobile(userInfoModel.getMobile());
                SharedPref.getInstance(DashboardActivity.this).putUserName(userInfoModel.getName());
                SharedPref.getInstance(DashboardActivity.this).putUserEmail(userInfoModel.getEmail());
                SharedPref.getInstance(DashboardActivity.this).putUserPinCode(userInfoModel.getPin());
                SharedPref.getInstance(DashboardActivity.this).putUserCity(userInfoModel.getCity_village());
                SharedPref.getInstance(DashboardActivity.this).putUserState(userInfoModel.getState());
                SharedPref.getInstance(DashboardActivity.this).putUserDateOfBirth(userInfoModel.getDob());
                SharedPref.getInstance(DashboardActivity.this).putUserID(userInfoModel.getUserId());
                SharedPref.getInstance(DashboardActivity.this).putUserUniqueId(userInfoModel.getUserUniqueId());
                SharedPref.getInstance(DashboardActivity.this).putReferralUserName(userInfoModel.getRefName());
                SharedPref.getInstance(DashboardActivity.this).putReferralUserMobile(userInfoModel.getRefMobile());
                // Storing the new picture name is what lets checkUrl in onBackPressed or the next
                // onCreate load the updated image.
                SharedPref.getInstance(DashboardActivity.this).putProfilePicName(userInfoModel.getProfilePicName());
                SharedPref.getInstance(DashboardActivity.this).putProfilePicId(userInfoModel.getProfilePicId());
                SharedPref.getInstance(DashboardActivity.this).putKYC(userInfoModel.isKycStatus());
                SharedPref.getInstance(DashboardActivity.this).putPlanStatus(userInfoModel.getPlanStatus());
            }

            @Override
            public void onFailure(Call<UserInfoModel> call, Throwable t) {
                // Network or parsing failures are only logged; the cached profile in SharedPref
                // stays as it was.
                XLog.e(TAG, "" + t.getMessage());
            }
        });
    }
}

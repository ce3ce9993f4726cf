/*
 * Profile screen showing the signed-in user's name and avatar, or a login prompt, plus rows for
 * rating, sharing, chat, feedback and logout. The signed-in user lives in the static
 * AppConfig.currentUser, which this fragment reads, fills when it restores a session, and clears
 * on logout. When no user is in memory, initViews signs in to Firebase with a saved Facebook or
 * Google token, and updateProfileUI draws the result. Login runs in LoginActivity with request
 * code 1000, and a result of 1001 redraws the profile.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.AccessToken;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dalmevan.comic.mangaz.R;
import com.dalmevan.comic.mangaz.activities.LoginActivity;
import com.dalmevan.comic.mangaz.utils.FontTextView;

public class ProfileFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Each row view is found by id in bindViews and sent to this fragment's onClick by
     * setListeners.
     */
    public LinearLayout chatLayout;


    public LinearLayout feedbackLayout;

    public LinearLayout logoutLayout;

    public LinearLayout rateLayout;

    public LinearLayout shareLayout;

    public FontTextView userNameText;

    public RoundedImageView avatarView;

    public FontTextView loginText;
    public static ProfileFragment newInstance() {
        // The arguments bundle is empty. It is set so getArguments is not null.
        Bundle args = new Bundle();
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        // The login prompt is hidden first. While a sign-in is still pending it stays hidden,
        // until a callback calls updateProfileUI.
        loginText.setVisibility(View.GONE);
        // The Facebook token is checked first, so when both tokens are stored the Google one is
        // not tried. Both dereference loginText, so bindViews must already have run.
        if(AppConfig.currentUser == null){
            AuthPreferences prefs = AuthPreferences.getInstance(getActivity());
            String token = prefs.preferences.getString(prefs.facebookTokenKey, null);
            String googleToken = prefs.preferences.getString(prefs.googleTokenKey, null);
            if (!AppUtils.isEmpty(token)) {
                AuthCredential credential = FacebookAuthProvider.getCredential(token);
                FirebaseAuth.getInstance().signInWithCredential(credential)
                        .addOnSuccessListener(authResult -> {
                            AppConfig.currentUser = new UserProfile();
                            AppConfig.currentUser.setId(authResult.getUser().getUid());
                            AppConfig.currentUser.setName(authResult.getUser().getDisplayName());
                            if(authResult.getUser().getPhotoUrl() != null){
                                AppConfig.currentUser.setAvatar(authResult.getUser().getPhotoUrl().toString());
                            }
                            AppConfig.currentUser.setEmail(authResult.getUser().getEmail());
                            updateProfileUI();
                        })
                        .addOnFailureListener(e -> {
                            AppUtils.showToast(getActivity(), R.string.login_failed);
                            AuthPreferences.getInstance(getActivity()).clear();
                            updateProfileUI();
                        });
            } else if (!AppUtils.isEmpty(googleToken)) {
                // The Google credential is built from the ID token alone, with no access token.
                AuthCredential credential = GoogleAuthProvider.getCredential(googleToken,null);
                FirebaseAuth.getInstance().signInWithCredential(credential)
                        .addOnSuccessListener(new LoginSuccessListener(this))
                        .addOnFailureListener(new LoginFailureListener(this));
            } else {
                // With no user and no saved token, the view shows the logged-out state.
                updateProfileUI();
            }
        } else {
            updateProfileUI();
        }
    }

    @Override
    public void setListeners() {
        rateLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        loginText.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
    }

    public final void showLogoutDialog() {
        // Does nothing when the fragment is not attached to an activity.
        if(getActivity() != null){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setIcon(R.drawable.i_warning);
            builder.setTitle(getString(R.string.logout));
            builder.setMessage(getString(R.string.are_you_logout));
            builder.setNegativeButton(R.string.cancel_name, (dialog, which) -> dialog.cancel());
            builder.setPositiveButton("OK", (dialog, which) -> {
                // Logout clears the saved tokens, the web cookies, the Facebook access token, the
                // in-memory user and the Firebase session. It then sets the logged-out views
                // directly instead of calling updateProfileUI.
                AuthPreferences.getInstance(getActivity()).clear();
                CookieManager.getInstance().removeAllCookie();
                AccessToken.setCurrentAccessToken(null);
                AppConfig.currentUser = null;
                FirebaseAuth.getInstance().signOut();
                loginText.setVisibility(View.VISIBLE);
                userNameText.setVisibility(View.GONE);
                avatarView.setImageResource(R.drawable.i_avatar);
                logoutLayout.setVisibility(View.GONE);
                Toast.makeText(getActivity(), R.string.logout_success, Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            });
            builder.create().show();
        }
    }

    /**
     * The name falls back to the part of the email before the first "@", then to the anonymous
     * string. The avatar is loaded only when a URL is set; otherwise the default image is used.
     * Needs views already bound by initViews, because it dereferences them.
     */
    public final void updateProfileUI() {
        if (AppConfig.currentUser != null) {
            if (!AppUtils.isEmpty(AppConfig.currentUser.getName())) {
                userNameText.setText(AppConfig.currentUser.getName());
            } else {
                if (!AppUtils.isEmpty(AppConfig.currentUser.getEmail())) {
                    // An email such as "name@mail" shows as "name".
                    userNameText.setText(AppConfig.currentUser.getEmail().substring(0, AppConfig.currentUser.getEmail().indexOf("@")));
                } else {
                    userNameText.setText(R.string.anonymous);
                }
            }
            if(!AppUtils.isEmpty(AppConfig.currentUser.getAvatar())){
                // Shows a loading image while the avatar downloads and keeps it in Glide's disk
                // cache.
                Glide.with(getActivity())
                        .load(AppConfig.currentUser.getAvatar())
                        .placeholder(R.drawable.loading)
                        .error(R.drawable.ic_no_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .fitCenter().addListener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        avatarView.setImageResource(R.drawable.i_avatar);
                        // Both callbacks return false, so Glide still does its own handling of the
                        // target after them.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(avatarView);
            } else {
                avatarView.setImageResource(R.drawable.i_avatar);
            }
            // The signed-in state shows the name and the logout row, and hides the login prompt.
            loginText.setVisibility(View.GONE);
            userNameText.setVisibility(View.VISIBLE);
            logoutLayout.setVisibility(View.VISIBLE);
        } else {
            avatarView.setImageResource(R.drawable.i_avatar);
            loginText.setVisibility(View.VISIBLE);
            userNameText.setVisibility(View.GONE);
            logoutLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of 1001 from the login screen, started with request 1000, redraws the
        // profile. Cancelled or other results change nothing.
        if(requestCode == 1000 && resultCode == 1001){
            updateProfileUI();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnChat: {
                FragmentActivity activity = getActivity();
                String title = getString(R.string.comment_title);
                String hotChat = "";
                // If the remote config lookup throws, the comments screen opens with an empty
                // value.
                try {
                    hotChat = FirebaseRemoteConfig.getInstance().getString("HOT_CHAT");
                } catch (Exception e) {
                }
                AppUtils.openComments(activity, title, hotChat);
                break;
            }
            case R.id.btnFeedback:
                AppUtils.sendFeedback(getActivity(), "");
                break;
            case R.id.ivAvatar:
                // Tapping the avatar opens login when signed out, and offers logout when signed
                // in.
                if (AppConfig.currentUser == null) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1000);
                } else {
                    showLogoutDialog();
                }
                break;
            case R.id.btnLogout:
                showLogoutDialog();
                break;
            case R.id.btnRate:
                if (getActivity() == null) {
                    return;
                }
                try {
                    Uri marketUri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                    // These flags open the store in its own task and keep it out of this app's
                    // back stack.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // no store app installed, fall back to the web page
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(new StringBuilder("http://play.google.com/store/apps/details?id=").append(getActivity().getPackageName()).toString())));
                    return;
                }
                break;
            case R.id.btnShareApp:
                if (getActivity() == null) {
                    return;
                }
                // Shares plain text that ends with the store web link. The chooser title is
                // the app's name.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                String shareText = getString(R.string.share_app_content)
                        +"\n http://play.google.com/store/apps/details?id="+getActivity().getPackageName();
                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_friend));
                share.putExtra(Intent.EXTRA_TEXT, shareText);
                startActivity(Intent.createChooser(share, getResources().getString(R.string.app_name)));
                break;
            case R.id.tvLogin:
                startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1000);
                break;
        }
    }

    @Override
    public void bindViews(View view) {
        // findViewById returns null for an id missing from the layout, and setListeners would then
        // throw. So these ids must exist in fragment_mime.
        rateLayout = view.findViewById(R.id.btnRate);
        shareLayout = view.findViewById(R.id.btnShareApp);
        chatLayout = view.findViewById(R.id.btnChat);
        feedbackLayout = view.findViewById(R.id.btnFeedback);
        avatarView = view.findViewById(R.id.ivAvatar);
        loginText = view.findViewById(R.id.tvLogin);
        logoutLayout = view.findViewById(R.id.btnLogout);
        userNameText = view.findViewById(R.id.tvNameUser);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mime;
    }

    @Override
    public void initData() {
    }

    @Override
    public void loadData() {
    }
}

/*
 * Joins the Facebook SDK's login result to LoginActivity. onSuccess passes the access token string
 * on and leaves the loading dialog alone, while cancel and error dismiss it and show a toast.
 */
package unnamed;

import com.dalmevan.comic.mangaz.R;
import com.dalmevan.comic.mangaz.activities.LoginActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

/**
 * The result of the hidden LoginButton's Facebook flow: a token goes on to the Firebase exchange,
 * a cancel or an error ends the wait with a message.
 */
public class FacebookLoginCallback implements FacebookCallback<LoginResult> {

    public final LoginActivity activity;

    public FacebookLoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        activity.signInWithFacebookToken(loginResult.getAccessToken().getToken());
    }

    @Override
    public void onCancel() {
        activity.loadingDialog.dismiss();
        AppUtils.showToast(activity, R.string.login_cancelled);
    }

    @Override
    public void onError(FacebookException error) {
        // Only errors are logged, under a "Facebook: " prefix; a cancel is treated as the user's
        // choice.
        LogHelper.logError(error, LogHelper.builder("Facebook: "));
        activity.loadingDialog.dismiss();
        AppUtils.showToast(activity, R.string.login_failed);
    }
}

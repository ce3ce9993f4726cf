/*
 * On a failed sign-in it logs the error, shows a toast, clears the stored sign-in through
 * AuthPreferences and redraws the profile, in that order.
 */
package unnamed;

import com.dalmevan.comic.mangaz.R;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * A stored Google token that no longer signs in: the stored sign-in is dropped and the profile
 * shows the signed-out state.
 */
public class LoginFailureListener implements OnFailureListener {

    public final ProfileFragment profileFragment;

    public LoginFailureListener(ProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public void onFailure(Exception e) {
        LogHelper.logError(e, LogHelper.builder("Exception: "));
        AppUtils.showToast(profileFragment.getActivity(), R.string.login_failed);
        // getActivity is null once the fragment is detached; the preferences are then left as they
        // are, but updateProfileUI still runs.
        if (profileFragment.getActivity() != null) {
            AuthPreferences.getInstance(profileFragment.getActivity()).clear();
        }
        profileFragment.updateProfileUI();
    }
}

/*
 * On a successful Firebase sign-in, replaces the app-wide current user with a new profile copied
 * from the signed-in user, then asks the profile fragment to refresh its UI.
 */
package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;

public class LoginSuccessListener implements OnSuccessListener<AuthResult> {

    public final ProfileFragment profileFragment;

    public LoginSuccessListener(ProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public void onSuccess(AuthResult authResult) {
        AppConfig.currentUser = new UserProfile();
        AppConfig.currentUser.setId(authResult.getUser().getUid());
        AppConfig.currentUser.setName(authResult.getUser().getDisplayName());
        // The photo URL can be null, in which case the avatar is left unset.
        if (authResult.getUser().getPhotoUrl() != null)
            AppConfig.currentUser.setAvatar(authResult.getUser().getPhotoUrl().toString());
        AppConfig.currentUser.setEmail(authResult.getUser().getEmail());
        profileFragment.updateProfileUI();
    }
}

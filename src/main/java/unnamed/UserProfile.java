/*
 * Plain mutable holder of a user's id, name, e-mail and avatar strings, each reachable both as a
 * public field and through a getter and setter. Nothing is validated, so any of them may be null.
 */
package unnamed;

/**
 * The signed-in user.
 */
public class UserProfile {

    public String id;
    public String name;
    public String email;
    public String avatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}

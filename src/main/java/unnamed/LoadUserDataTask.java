/*
 * Loads the user shown on a PersonInfo screen from the engine's user manager and pushes the data
 * into the screen. It stores the data, refreshes the displayed fields and reloads the avatar with
 * the reload flag set to false.
 */
package unnamed;

import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.PersonInfo;
import com.dw.btime.shopping.engine.BTEngine;

class LoadUserDataTask implements Runnable {
    final PersonInfoMessageListener owner;

    LoadUserDataTask(PersonInfoMessageListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // When the screen's uid equals the logged-in uid, the data comes from getMyUserData; any
        // other uid is looked up by id.
        UserData userData = null;

        // Determine which user data to load (self or other)
        if (PersonInfo.getUid(this.owner.info) == BTEngine.singleton().getUserMgr().getUID()) {
            userData = BTEngine.singleton().getUserMgr().getMyUserData();
        } else {
            userData = BTEngine.singleton().getUserMgr().getUserDataByUID(PersonInfo.getUid(this.owner.info));
        }

        // Update UI with loaded user data
        if (userData != null) {
            // Reached only when data was found; otherwise the screen is left unchanged.
            PersonInfo.setUserData(this.owner.info, userData);
            PersonInfo.refreshUserData(this.owner.info, userData);
            PersonInfo.reloadAvatar(this.owner.info, userData.getAvatar(), PersonInfo.getUid(this.owner.info), false);
        }
    }
}

/*
 * Gson TypeToken capturing HashMap<String, String>, the same type as SendInviteHistoryTypeToken.
 */
package unnamed;

import com.dw.btime.shopping.SendInvite;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class SendInviteMapTypeToken extends TypeToken<HashMap<String, String>> {
    final SendInvite invite;

    public SendInviteMapTypeToken(SendInvite invite) {
        this.invite = invite;
    }
}

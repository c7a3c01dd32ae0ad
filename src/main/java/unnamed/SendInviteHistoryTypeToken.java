/*
 * Captures HashMap<String, String> as a Gson TypeToken so that JSON can be read into a
 * String-to-String map.
 */
package unnamed;

import com.dw.btime.shopping.SendInvite;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class SendInviteHistoryTypeToken extends TypeToken<HashMap<String, String>> {
    final SendInvite invite;

    public SendInviteHistoryTypeToken(SendInvite invite) {
        this.invite = invite;
    }
}

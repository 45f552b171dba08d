/*
 * Holds one process-wide SteemJ client for the stored user, built from the library's shared
 * SteemJConfig. The constructor acts only when a profile name is stored. It decodes the four
 * stored private keys, registers them under that account, sets expiration and response timeouts,
 * adds endpoint URIs, marks the client configured and creates SteemJ. getInstance builds this
 * object once, so state read from preferences is fixed after the first call. getSteemJ returns
 * null when no profile name was stored at that point or client creation failed.
 */
package app.com.rebuzz.bcsynch;

import android.content.Context;
import android.os.StrictMode;

import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import eu.bittrade.libs.steemj.SteemJ;
import eu.bittrade.libs.steemj.base.models.AccountName;
import eu.bittrade.libs.steemj.configuration.SteemJConfig;
import eu.bittrade.libs.steemj.enums.PrivateKeyType;
import eu.bittrade.libs.steemj.exceptions.SteemCommunicationException;
import eu.bittrade.libs.steemj.exceptions.SteemResponseException;

import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.tuple.ImmutablePair;

public class SteemJinit {

    public static SteemJinit steemJinit;
    private Context context;

    private SteemJ steemJ;
    private boolean clientConfigured;
    private static final String TAG = SteemJinit.class.getSimpleName();
    private ReBuzzPrefereance sharedPreferenceBC;
    /**
     * SteemJConfig.getInstance is the library singleton, so everything set here affects every
     * SteemJ use in the process.
     */
    private SteemJConfig myConfig = SteemJConfig.getInstance();
    /**
     * Endpoint strings read from preferences, filled once and then reused by setClientLibUri.
     */
    List<String> endpointUris = new ArrayList<>();

    private SteemJinit(Context ctx)
    {

        // Turns off every StrictMode check on the calling thread, including the check against
        // network access on the main thread. The policy stays in effect for that thread after the
        // constructor returns.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        context = ctx;
        sharedPreferenceBC = ReBuzzPrefereance.getInstance(context);
        String username = sharedPreferenceBC.getStringValue(sharedPreferenceBC.PREF_PROFILE_NAME,"");
        if(!username.equals("")) {
            // Each key is read with an empty default and passed through Utility.decodePrivateKey
            // before use.
            String memo_key = Utility.decodePrivateKey(sharedPreferenceBC.getStringValue(sharedPreferenceBC.PREF_PROFILE_MEMO_KEY_PRIVATE, ""));
            String active_key = Utility.decodePrivateKey(sharedPreferenceBC.getStringValue(sharedPreferenceBC.PREF_PROFILE_ACTIVE_KEY_PRIVATE, ""));
            String posting_key = Utility.decodePrivateKey(sharedPreferenceBC.getStringValue(sharedPreferenceBC.PREF_PROFILE_POSTING_KEY_PRIVATE, ""));
            String owner_key = Utility.decodePrivateKey(sharedPreferenceBC.getStringValue(sharedPreferenceBC.PREF_PROFILE_OWNER_KEY_PRIVATE, ""));
            // The signature expiration time comes from preferences and defaults to 60.
            myConfig.setExpirationTime(sharedPreferenceBC.getIntValue(sharedPreferenceBC.PREF_BC_SIGNATURE_EXPIRATION_TIME,60));
            myConfig.setResponseTimeout(100000);
            // The trimmed profile name serves as both the default and the beneficiary account.
            myConfig.setDefaultAccount(new AccountName(username.trim()));
            myConfig.setBeneficiaryAccount(new AccountName(username.trim()));

            // Create the list of private keys.
            List<ImmutablePair<PrivateKeyType, String>> wifKeys = new ArrayList<ImmutablePair<PrivateKeyType, String>>();
            wifKeys.add(new ImmutablePair<PrivateKeyType, String>(PrivateKeyType.POSTING, posting_key));
            wifKeys.add(new ImmutablePair<PrivateKeyType, String>(PrivateKeyType.ACTIVE, active_key));
            wifKeys.add(new ImmutablePair<PrivateKeyType, String>(PrivateKeyType.OWNER, owner_key));
            wifKeys.add(new ImmutablePair<PrivateKeyType, String>(PrivateKeyType.MEMO, memo_key));
            // The four keys are registered under the default account in the order posting, active,
            // owner, memo.
            myConfig.getPrivateKeyStorage().addAccount(myConfig.getDefaultAccount(), wifKeys);

            try {
                setClientLibUri();
            }catch (URISyntaxException e){
                e.printStackTrace();
                try {
                    myConfig.addEndpointURI(new URI("http://192.168.3.187:8090"));
                } catch (URISyntaxException e1) {
                    e1.printStackTrace();
                }
            }

            // Set even when endpoint setup failed, so getSteemJ still tries to create the client.
            clientConfigured = true;
            getSteemJ();
        }
    }

    public static SteemJinit getInstance(Context context)
    {
        // Only the first caller's context is used and kept; contexts passed later are ignored.
        if(steemJinit == null)
            steemJinit = new SteemJinit(context);
        return steemJinit;
    }
    /**
     * Loads endpoints from preferences only while the list is empty. The stored value is a JSON
     * array of URI strings, so an array of two strings adds two endpoints. With nothing stored,
     * the single hard-coded endpoint is used. A malformed URI throws URISyntaxException to the
     * caller.
     */
    private void setClientLibUri() throws URISyntaxException {
        if(endpointUris==null || endpointUris.size() == 0){
            Gson gson = new Gson();
            String client_lib_uri_serialised = sharedPreferenceBC.getStringValue(sharedPreferenceBC.PREF_CLIENT_LIB_URI,"");
            if(client_lib_uri_serialised!=null&&!client_lib_uri_serialised.equals("")){
                Type listType = new TypeToken<List<String>>(){}.getType();
                endpointUris.addAll((List<String>) gson.fromJson(client_lib_uri_serialised,listType));
            }
        }
        if(endpointUris!=null&&endpointUris.size() > 0){
            for(String uri:endpointUris){
                myConfig.addEndpointURI(new URI(uri));
            }
        }else {
            myConfig.addEndpointURI(new URI("http://192.168.3.187:8090"));
        }

    }


    /**
     * Builds the client once, and only after configuration. If construction throws, the error is
     * printed and steemJ stays null, so the next call tries again.
     */
    public SteemJ getSteemJ(){
        if (steemJ == null && clientConfigured) {
            try {
                steemJ = new SteemJ();
            } catch (SteemCommunicationException e) {
                e.printStackTrace();
            } catch (SteemResponseException e) {
                e.printStackTrace();
            }
        }
        return steemJ;
    }
}

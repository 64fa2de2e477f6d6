/*
 * Runs one API request per NetworkAPICall for a screen that implements MyNetworkCallBack. The
 * caller's getAPIB builds the Call synchronously from a shared Retrofit service, and the request
 * then goes out asynchronously. The reply comes back on the main thread, either as a JSONObject to
 * SuccessCallBack or as a message to ErrorCallBack. Retrofit and the OkHttp client are static and
 * shared by every instance, and Retrofit is rebuilt whenever the stored base URL changes.
 */
package com.selriren.android.Utils.Network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.selriren.android.R;
import com.selriren.android.Utils.Helper;
import com.selriren.android.Utils.MakeMyExam;
import com.selriren.android.Utils.SharedPreference;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class NetworkCall {
    public interface MyNetworkCallBack {
        Call<String> getAPIB(String apitype, String typeApi, APIInterface service);

        void SuccessCallBack(JSONObject jsonstring, String apitype, String typeApi, boolean showprogress) throws JSONException;

        void ErrorCallBack(String jsonstring, String apitype, String typeApi);
    }

    private static Retrofit retrofit;
    private static String retrofitBase;
    private static OkHttpClient client;
    private final MyNetworkCallBack callback;
    private final Context ctx;

    public NetworkCall(MyNetworkCallBack callback, Context ctx) {
        this.callback = callback;
        this.ctx = ctx;
    }

    /** Server base URL: setting "base_url", else R.string.base_url. */
    public static String baseUrl(Context c) {
        String url = SharedPreference.getInstance().getString("base_url");
        return url.isEmpty() ? c.getString(R.string.base_url) : url;
    }

    /** OkHttp client adding the userid header to every request. */
    public static synchronized OkHttpClient client() {
        // The interceptor reads MakeMyExam.userId on each request, so a login takes effect without
        // rebuilding the client.
        if (client == null) client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(
                chain.request().newBuilder().header("userid", MakeMyExam.userId).build())).build();
        return client;
    }

    private static synchronized Retrofit retrofit(Context c) {
        String base = baseUrl(c);
        // Retrofit needs a base URL that ends in a slash, so a stored base_url must end with one.
        if (retrofit == null || !base.equals(retrofitBase)) {
            retrofit = new Retrofit.Builder().baseUrl(base).client(client())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r)).build();
            retrofitBase = base;
        }
        return retrofit;
    }

    public void NetworkAPICall(String apitype, String typeApi, boolean showProgress, boolean flag) {
        // When offline, neither callback runs, so the screen gets only the toast.
        if (!Helper.isNetworkConnected(ctx)) {
            Helper.showInternetToast(ctx);
            return;
        }
        Call<String> call = callback.getAPIB(apitype, typeApi, retrofit(ctx).create(APIInterface.class));
        // A null Call stops the request before any dialog is shown.
        if (call == null) return;
        if (showProgress) Helper.showProgressDialog(ctx);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> c, Response<String> r) {
                // Hides the shared dialog even if this call did not show it.
                Helper.hideProgressDialog();
                JSONObject json;
                try {
                    // A non-2xx status, an empty body or non-JSON text all end in ErrorCallBack
                    // with the exception message.
                    if (!r.isSuccessful()) throw new Exception("HTTP " + r.code());
                    json = new JSONObject(r.body());
                } catch (Exception e) {
                    callback.ErrorCallBack(e.getMessage(), apitype, typeApi);
                    return;
                }
                try {
                    callback.SuccessCallBack(json, apitype, typeApi, showProgress);
                } catch (Exception e) {
                    // Errors thrown by the screen's handler are logged here and are not passed to
                    // ErrorCallBack.
                    Log.e("NetworkCall", "SuccessCallBack " + apitype, e);
                }
            }

            @Override
            public void onFailure(Call<String> c, Throwable t) {
                Helper.hideProgressDialog();
                callback.ErrorCallBack(t.getMessage(), apitype, typeApi);
            }
        });
    }
}

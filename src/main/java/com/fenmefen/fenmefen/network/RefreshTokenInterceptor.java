/*
 * Intercepts every HTTP response and, on a 401, fetches a new token synchronously, stores it and
 * sends the request again with the new access token. Before fetching, it blocks on the Firebase
 * instance id so that the device's notification token goes along with the token request. If no
 * token comes back, or if the wait fails, the session is cleared, an EventKey event is posted and
 * the original response is returned.
 */
package com.fenmefen.fenmefen.network;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.fenmefen.fenmefen.events.EventBus;
import com.fenmefen.fenmefen.events.EventKey;
import com.fenmefen.fenmefen.util.PreferenceStore;
import com.fenmefen.fenmefen.model.Token;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RefreshTokenInterceptor implements Interceptor {

    private void logout() {
        RemoteApi.getInstance().clearSession();
        EventBus.getInstance().post(new EventKey());
    }

    /**
     * Removes any existing accessToken query parameters before adding the current one, so the
     * retried URL carries exactly one value.
     */
    private HttpUrl withAccessToken(HttpUrl url) {
        return url.newBuilder()
                .removeAllQueryParameters("accessToken")
                .addQueryParameter("accessToken", RemoteApi.getAccessToken())
                .build();
    }

    @SuppressWarnings("PMD")
    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        final Response response = chain.proceed(request);
        // Reading the body consumes it, so the content is kept as a string and a new body is built
        // from it at the end.
        final String bodyString = response.body().string();
        final MediaType contentType = response.body().contentType();
        if (response.code() == 401) {
            // Tasks.await blocks the calling thread until the instance id is ready, so this
            // interceptor has to run off the main thread.
            final com.google.android.gms.tasks.Task<com.google.firebase.iid.InstanceIdResult> getInstanceIdTask = FirebaseInstanceId.getInstance().getInstanceId();
            try {
                final com.google.firebase.iid.InstanceIdResult instanceIdResult = com.google.android.gms.tasks.Tasks.await(getInstanceIdTask);
                final Token token = RemoteApi.getInstance()
                        .fetchTokenSync(instanceIdResult.getToken());
                if (token != null) {//all is good
                    RemoteApi.setAccessToken(token.getAccessToken());
                    RemoteApi.setRefreshToken(token.getRefreshToken());

                    PreferenceStore.getInstance().saveSettings();

                    final Request newRequest = request.newBuilder()
                            .url(withAccessToken(request.url()))
                            .build();
                    // The retried response is returned unchanged, so a second 401 from the retry
                    // does not start another refresh.
                    return chain.proceed(newRequest);
                }
                //otherwise log out and return the original response
                logout();

            } catch (ExecutionException | InterruptedException e) {
                Log.d("RefreshTokenInterceptor", String.valueOf(e.getMessage()));
                logout();

            }
        }
        // Rebuilds the response around the buffered body. This path serves every non-401 response
        // and every failed refresh.
        final ResponseBody body = ResponseBody.create(contentType, bodyString);
        return response.newBuilder()
                .body(body)
                .build();
    }

}

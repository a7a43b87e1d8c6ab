/*
 * Turns each DataApi operation into a Retrofit call, hands it to RequestQueue and maps the outcome
 * onto the caller's callback. In most methods a 2xx response goes to onResult or onComplete, any
 * other status to the localized general network error, and a transport failure to the throwable's
 * message. A lazily built singleton holds three Retrofit instances that share one Jackson mapper
 * but differ in timeouts and interceptors, and it creates each service interface on first use.
 * Tokens live in static fields: login sets them, clearSession empties them, and calls read
 * accessToken when they are built.
 */
package com.fenmefen.fenmefen.network;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Base64;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.datatype.joda.JodaModule;
import com.fenmefen.R;
import com.fenmefen.fenmefen.UbiApp;
import com.fenmefen.fenmefen.api.dt.Page;
import com.fenmefen.fenmefen.api.dto.ChargingProcessOverviewDto;
import com.fenmefen.fenmefen.api.dto.ContractDto;
import com.fenmefen.fenmefen.api.dto.DeviceAliasDto;
import com.fenmefen.fenmefen.api.dto.FleetUserMmDto;
import com.fenmefen.fenmefen.api.dto.InvoiceDocumentDto;
import com.fenmefen.fenmefen.api.dto.InvoiceDto;
import com.fenmefen.fenmefen.api.dto.MmDto;
import com.fenmefen.fenmefen.api.dto.ProfileDto;
import com.fenmefen.fenmefen.api.dto.PushNotificationSettings;
import com.fenmefen.fenmefen.api.dto.SsoDto;
import com.fenmefen.fenmefen.api.dto.SupportInformation;
import com.fenmefen.fenmefen.api.dto.external.ExternalSsoDto;
import com.fenmefen.fenmefen.api.dto.external.MeDto;
import com.fenmefen.fenmefen.events.EventBus;
import com.fenmefen.fenmefen.events.EventKey;
import com.fenmefen.fenmefen.model.Token;
import com.fenmefen.fenmefen.query.params.ClientEmailBody;
import com.fenmefen.fenmefen.query.params.DateRangeQuery;
import com.fenmefen.fenmefen.query.params.PageQuery;
import com.fenmefen.fenmefen.query.params.SearchQuery;
import com.fenmefen.fenmefen.query.params.SortQuery;
import com.fenmefen.fenmefen.serialization.DateTimeSerializer;
import com.fenmefen.fenmefen.session.Session;
import com.fenmefen.fenmefen.util.LocaleHelper;
import com.fenmefen.fenmefen.util.PreferenceStore;

import app.strings.StringTable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;

import org.joda.time.DateTime;

/**
 * Proxies the back-end webservice calls behind {@link DataApi} protocol.
 */
public final class RemoteApi implements DataApi {

    /**
     * Parsed once from a StringTable string and used only for the password-reset body.
     */
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse(StringTable.getString(-14895890789407L));

    /**
     * Static, so the singleton, the static setters and the interceptors all see the same values;
     * both tokens are null until set and become null again after clearSession.
     */
    private static RemoteApi instance;
    private static String accessToken = null;
    private static String refreshToken = null;

    /**
     * Three clients over one mapper. retrofit uses 15-second timeouts and both interceptors and
     * backs most services. retrofitPlain uses 15-second timeouts and no interceptors and backs
     * AuthApi. retrofitLong uses 60-second timeouts and both interceptors and backs SupportApi
     * only.
     */
    private final Retrofit retrofit;
    private final Retrofit retrofitLong;
    private final Retrofit retrofitPlain;

    /**
     * Service proxies built by the getters below on first use and cached afterwards, so Retrofit
     * creates each interface only once per singleton.
     */
    private ChargingProcessApi chargingService;
    private ContractApi contractService;
    private DeviceAliasApi deviceAliasService;
    private ExternalSsoApi externalSsoService;
    private FleetUserApi fleetUserService;
    private InvoiceDocumentApi invoiceDocumentService;
    private InvoiceApi invoiceService;
    private AuthApi authService;
    private MmApi mmListService;
    private ProfileApi profileService;
    private SupportApi supportService;
    private SsoApi ssoListService;
    /**
     * The most recent external-SSO lookup handed out by replaceExternalSsoCall, kept so the next
     * lookup can cancel it.
     */
    private Call<ExternalSsoDto> pendingSsoCall;

    private RemoteApi() {

        // One mapper is shared by all three Retrofit instances, so these settings govern every
        // request and response body.
        final ObjectMapper mapper = new ObjectMapper();
        final SimpleModule module = new JodaModule();
        // Registered after JodaModule's own entries, so DateTime values are written by
        // DateTimeSerializer, which replaces the module's serializer for that class.
        module.addSerializer(DateTime.class, new DateTimeSerializer());
        mapper.registerModule(module);
        // Unknown JSON properties are ignored, so a response with extra fields still maps onto the
        // existing DTOs.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // OkHttp runs application interceptors in the order added, so RefreshTokenInterceptor sees
        // the request after the headers have been attached.
        clientBuilder.addInterceptor(new AuthHeaderInterceptor());
        clientBuilder.addInterceptor(new RefreshTokenInterceptor());
        clientBuilder.connectTimeout(15L, TimeUnit.SECONDS).readTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(15L, TimeUnit.SECONDS);
        // No interceptors here. AuthApi calls on this client that need an authorization value pass
        // it as an explicit argument.
        final OkHttpClient.Builder plainClientBuilder = new OkHttpClient.Builder().connectTimeout(15L,
                TimeUnit.SECONDS).readTimeout(15L, TimeUnit.SECONDS).writeTimeout(15L, TimeUnit.SECONDS);
        // Same interceptors as the default client but with 60-second timeouts; only SupportApi
        // uses it, and its requests can carry a file.
        final OkHttpClient.Builder clientBuilderLong = new OkHttpClient.Builder()
                .addInterceptor(new AuthHeaderInterceptor()).addInterceptor(new RefreshTokenInterceptor())
                .connectTimeout(60L, TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS);

        // Each instance calls baseUrl with its own StringTable id, so the three can point at
        // different hosts unless server.url overrides them all.
        this.retrofit = new Retrofit.Builder().baseUrl(baseUrl(-11872233813023L))
                .addConverterFactory(JacksonConverterFactory.create(mapper)).client(clientBuilder.build()).build();

        this.retrofitPlain = new Retrofit.Builder().baseUrl(baseUrl(-12018262701087L))
                .addConverterFactory(JacksonConverterFactory.create(mapper)).client(plainClientBuilder.build()).build();

        this.retrofitLong = new Retrofit.Builder().baseUrl(baseUrl(-12168586556447L))
                .addConverterFactory(JacksonConverterFactory.create(mapper)).client(clientBuilderLong.build()).build();
    }

    /**
     * The server address: the server.url system property when it is set, else the hidden base URL.
     */
    private static String baseUrl(long hiddenId) {

        // Retrofit rejects a base URL that does not end in '/', so a server.url override needs the
        // trailing slash, or the constructor throws.
        final String serverUrl = System.getProperty("server.url");
        return serverUrl != null ? serverUrl : StringTable.getString(hiddenId);
    }

    /**
     * Built from the current static accessToken when called: a StringTable prefix followed by the
     * token, or a separate fixed StringTable value while accessToken is null.
     */
    private static String getAuthorizationHeader() {

        if (accessToken != null) {
            return StringTable.getString(-12933090735135L) + accessToken;
        } else {
            return StringTable.getString(-12967450473503L);
        }
    }

    /**
     * Lazy getter: the proxy is created on the first call and the cached one is returned
     * afterwards; the other service getters follow the same pattern on the client each one names.
     */
    private ChargingProcessApi getChargingService() {

        if (chargingService == null) {
            chargingService = retrofit.create(ChargingProcessApi.class);
        }
        return chargingService;
    }

    private ContractApi getContractService() {

        if (contractService == null) {
            contractService = retrofit.create(ContractApi.class);
        }
        return contractService;
    }

    private DeviceAliasApi getDeviceAliasService() {

        if (deviceAliasService == null) {
            this.deviceAliasService = retrofit.create(DeviceAliasApi.class);
        }
        return deviceAliasService;
    }

    private ExternalSsoApi getExternalSsoService() {

        if (externalSsoService == null) {
            externalSsoService = retrofit.create(ExternalSsoApi.class);
        }
        return externalSsoService;
    }

    private FleetUserApi getFleetUserService() {

        if (fleetUserService == null) {
            this.fleetUserService = retrofit.create(FleetUserApi.class);
        }
        return fleetUserService;
    }

    /**
     * The first call runs the constructor, which builds all three HTTP clients and so throws if a
     * base URL is rejected; later calls return the same object.
     */
    public static RemoteApi getInstance() {

        if (instance == null) {
            instance = new RemoteApi();
        }
        return instance;
    }

    private InvoiceDocumentApi getInvoiceDocumentService() {

        if (invoiceDocumentService == null) {
            invoiceDocumentService = retrofit.create(InvoiceDocumentApi.class);
        }
        return invoiceDocumentService;
    }

    private InvoiceApi getInvoiceService() {

        if (invoiceService == null) {
            this.invoiceService = retrofit.create(InvoiceApi.class);
        }
        return invoiceService;
    }

    /**
     * Cancels the previous lookup while it is still live, then builds and records a new call. The
     * returned call has not been enqueued; the caller is expected to enqueue it.
     */
    private Call<ExternalSsoDto> replaceExternalSsoCall(final String ssoIdentifier) {

        if (pendingSsoCall != null && !pendingSsoCall.isCanceled()) {
            pendingSsoCall.cancel();
        }
        pendingSsoCall = getExternalSsoService().getExternalSso(ssoIdentifier);
        return pendingSsoCall;
    }

    /**
     * Backed by retrofitPlain, so no interceptor adds headers to AuthApi requests.
     */
    private AuthApi getAuthService() {

        if (authService == null) {
            this.authService = retrofitPlain.create(AuthApi.class);
        }
        return authService;
    }

    private MmApi getMmListService() {

        if (mmListService == null) {
            this.mmListService = retrofit.create(MmApi.class);
        }
        return mmListService;
    }

    private ProfileApi getProfileService() {

        if (profileService == null) {
            this.profileService = retrofit.create(ProfileApi.class);
        }
        return profileService;
    }

    public static String getRefreshToken() {

        return refreshToken;
    }

    private SsoApi getSsoListService() {

        if (ssoListService == null) {
            this.ssoListService = retrofit.create(SsoApi.class);
        }
        return ssoListService;
    }

    private SupportApi getSupportService() {

        // Backed by retrofitLong, giving support posts and their attachments 60 seconds per
        // timeout.
        if (supportService == null) {
            this.supportService = retrofitLong.create(SupportApi.class);
        }
        return supportService;
    }

    /**
     * Clears the user name and credentials, posts an event so listeners can react, then
     * completes the callback.
     */
    private void onSessionCleared(final DataApi.CompletionCallback callback) {

        // Order matters: tokens are cleared and saved before the event is posted, so listeners
        // that react to it already see the logged-out state.
        Session.getInstance().setUsername(null);
        clearSession();
        EventBus.getInstance().post(new EventKey());
        callback.onComplete();
    }

    /**
     * Used by login and clearSession. A new value reaches calls built afterwards, and also the
     * interceptor's header on any request sent later.
     */
    public static synchronized void setAccessToken(String accessToken) {

        RemoteApi.accessToken = accessToken;
    }

    /**
     * Every non-2xx response is reported with the same localized text; the status code and error
     * body are not passed on.
     */
    private void notifyNetworkError(DataApi.ErrorCallback callback) {

        callback.onError(UbiApp.getInstance().getResources().getString(R.string.GENERAL_NETWORK_ERROR));
    }

    public static synchronized void setRefreshToken(String refreshToken) {

        RemoteApi.refreshToken = refreshToken;
    }

    public static String getAccessToken() {

        return accessToken;
    }

    /**
     * Builds the client-credentials value for token requests. The StringTable credential text is
     * turned into bytes with the charset named by another StringTable string, Base64 encoded with
     * NO_WRAP so no line break enters the value, and placed behind a StringTable prefix.
     */
    private static String encodeClientCredentials() {

        String clientCredentials = StringTable.getString(-12314615444511L);
        try {
            byte[] bytes = clientCredentials.getBytes(StringTable.getString(-12872961192991L));
            return StringTable.getString(-12898730996767L) + Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            // When the charset is unsupported, the stack trace is printed and a fixed fallback
            // string is returned instead of throwing.
            e.printStackTrace();
            return StringTable.getString(-12928795767839L);
        }
    }

    /**
     * Asks the server to revoke the session, passing the authorization value, two fixed
     * StringTable values, accessToken twice and the FCM token. The local session is cleared
     * whatever the outcome.
     */
    public void revokeSession(String fcmToken, final DataApi.CompletionCallback callback) {

        RequestQueue.getInstance().enqueue(getAuthService()
                .revokeToken(getAuthorizationHeader(), StringTable.getString(-13568745894943L),
                        StringTable.getString(-13847918769183L), accessToken, accessToken, fcmToken),
                false, new Callback() {
                    @Override
                    public void onFailure(Call call, Throwable t) {

                        // A transport failure still logs the user out locally.
                        onSessionCleared(callback);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {

                        // Any response, even an error status, counts as done; the status is not
                        // inspected.
                        onSessionCleared(callback);
                    }
                });
    }

    /**
     * Blocking refresh that runs on the calling thread, so on Android it must not be called on the
     * main thread. It returns the parsed Token, null when the status is not 2xx (Retrofit gives no
     * body then), or null after an IOException.
     */
    public Token fetchTokenSync(final String fcmToken) {

        try {
            // Sends the client credentials, three fixed StringTable values, the stored
            // refreshToken and the FCM token. The returned tokens are not stored here, so the
            // caller must pass them to setAccessToken and setRefreshToken.
            return getAuthService().refreshToken(encodeClientCredentials(),
                    StringTable.getString(-14127091643423L), StringTable.getString(-14406264517663L),
                    StringTable.getString(-14685437391903L), refreshToken, fcmToken).execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fetches the charging processes of the MmDto identified by mmId through MmApi, not
     * ChargingProcessApi, with date, page and sort parameters.
     */
    @Override
    public void fetchChargingProcesses(String mmId, DateRangeQuery range, PageQuery pageQuery, SortQuery sortQuery,
            final DataApi.ResultCallback<MmDto> callback) {

        RequestQueue.getInstance().enqueue(getMmListService()
                .getMmChargingProcesses(mmId, range, pageQuery, sortQuery, accessToken), false,
                new Callback<MmDto>() {

                    @Override
                    public void onResponse(Call<MmDto> chargingProcessesCall, Response<MmDto> response) {

                        // A 2xx response can still have a null body, and that null is passed to
                        // onResult unchanged.
                        if (response.isSuccessful()) {
                            callback.onResult(response.body());
                        } else {
                            notifyNetworkError(callback);
                        }
                    }

                    @Override
                    public void onFailure(Call<MmDto> chargingProcessesCall, Throwable t) {

                        // The throwable's message can be null, and it is forwarded as is.
                        callback.onError(t.getMessage());
                    }
                });
    }

    @Override
    public void resetPassword(String email, final DataApi.CompletionCallback callback) {

        // The body is whatever ClientEmailBody.toString returns, sent with JSON_MEDIA_TYPE, so
        // toString defines the wire format of this request.
        ClientEmailBody clientEmailBody = new ClientEmailBody(email);
        // The app locale's language code is sent with the request.
        RequestQueue.getInstance().enqueue(getAuthService().requestPasswordReset(LocaleHelper.getAppLocale().getLanguage(),
                RequestBody.create(JSON_MEDIA_TYPE, clientEmailBody.toString())), false, new Callback() {

                    @Override
                    public void onResponse(Call call, Response response) {

                        if (response.isSuccessful()) {
                            callback.onComplete();
                        } else {
                            notifyNetworkError(callback);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {

                        callback.onError(t.getMessage());
                    }
                });
    }

    /**
     * Any HTTP response reaches onFlag: a 2xx gives true and any other status gives false, with no
     * error text. Only transport failures reach onError.
     */
    @Override
    public void updateAlias(DeviceAliasDto deviceAliasDto, final DataApi.FlagCallback callback) {

        RequestQueue.getInstance().enqueue(getDeviceAliasService().createDeviceAlias(accessToken, deviceAliasDto),
                false, new Callback<Void>() {

                    @Override
                    public void onResponse(Call<Void> createDeviceAliasCall, Response<Void> response) {

                        callback.onFlag(response.isSuccessful());
                    }

                    @Override
                    public void onFailure(Call<Void> createDeviceAliasCall, Throwable t) {

                        callback.onError(t.getMessage());
                    }
                });
    }

    @Override
    public void fetchFleetUserChargingProcesses(String fleetUserMmId, DateRangeQuery range,
            final DataApi.ResultCallback<MmDto> callback) {

        // Sends only the date range and accessToken; unlike fetchChargingProcesses, there is no
        // paging or sorting.
        RequestQueue.getInstance().enqueue(getFleetUserService()
                .getFleetUserChargingProcesses(fleetUserMmId, range, accessToken), false, new Callback<MmDto>() {

                    @Override
                    public void onResponse(Call<MmDto> chargingProcessesCall, Response<MmDto> response) {

                        if (response.isSuccessful()) {
                            callback.onResult(response.body());
                        } else {
                            notifyNetworkError(callback);
                        }
                    }

                    @Override
                    public void onFailure(Call<MmDto> chargingProcessesCall, Throwable t) {

                        callback.onError(t.getMessage());
                    }
                });
    }

    @Override
    public void searchExternalSsos(SearchQuery query, final DataApi.ResultCallback<List<ExternalSsoDto>> callback) {

        // No accessToken argument is passed here. The header interceptor still adds the
        // authorization value from the static token.
        RequestQueue.getInstance().enqueue(getExternalSsoService().searchExternalSsos(query), false,
                new Callback<List<ExternalSsoDto>>() {

                    @Override
                    public void onResponse(Call<List<ExternalSsoDto>> searchExternalSsoCall,
                            Response<List<ExternalSsoDto>> response) {

                        if (response.isSuccessful()) {
                            callback.onResult(response.body());
                        } else {
                            notifyNetworkError(callback);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<ExternalSsoDto>> searchExternalSsoCall, Throwable t) {

                        callback.onError(t.getMessage());
                    }
                });
    }

    @Override
    public void updatePushSettings(PushNotificationSettings settings,
            final DataApi.CompletionCallback callback) {

        // The push settings go out through ProfileApi.updateProfile; only the status is checked
        // and any response body is ignored.
        RequestQueue.getInstance().enqueue(getProfileService().updateProfile(accessToken, settings), false,
                new Callback() {

                    @Override
                    public void onResponse(Call call, Response response) {

                        if (response.isSuccessful()) {
                            callback.onComplete();
                        } else {
                            notifyNetworkError(callback);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {

                        callback.onError(t.getMessage());
                    }
                });
    }

    @Override
    public void deleteAlias(DeviceAliasDto deviceAliasDto, final DataApi.BooleanCallback callback) {

        // The device number is taken from the DTO, so deviceAliasDto must not be null.
        RequestQueue.getInstance().enqueue(getDeviceAliasService()
                .deleteDeviceAlias(accessToken, deviceAliasDto.getDeviceNumber()), false, new Callback<Void>() {

                    @Override
                    public void onResponse(Call<Void> deleteDeviceAliasCall, Response<Void> response) {

                        if (response.isSuccessful()) {
                            // This branch runs only on a 2xx response, so onBoolean always
                            // receives true here; other statuses go to notifyNetworkError.
                            callback.onBoolean(response.isSuccessful());
                        } else {
                            notifyNetworkError(callback);
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> deleteDeviceAliasCall, Throwable t) {

                        callback.onError(t.getMessage());
                    }
                });
    }

    @Override
    public void fetchFleetUserMms(final DataApi.ResultCallback<List<FleetUserMmDto>> callback) {

        RequestQueue.getInstance().enqueue(getFleetUserService().getFleetUserMms(accessToken), false,
                new Callback<List<FleetUserMmDto>>() {

                    @Override
                    public void onResponse(Call<List<FleetUserMmDto>> fleetUserMmsCall,
                            Response<List<FleetUserMmDto>> response) {

                        if (response.isSuccessful()) {
                            // A 2xx response with no body becomes an empty list, so this branch
                            // never passes null to onResult.
                            callback.onResult(response.body() != null ? response.body() : new ArrayList<>());
                        } else {
                            notifyNetworkError(callback);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<FleetUserMmDto>> fleetUserMmsCall, Throwable t) {

                        callback.onError(t.getMessage());
                    }
                });
    }

    @Override
    public void fetchSsos(final DataApi.ResultCallback<List<SsoDto>> callback) {

        RequestQueue.getInstance().enqueue(getSsoListService().listSsos(accessToken), false,
                new Callback<List<SsoDto>>() {

                    @Override
                    public void onResponse(Call<List<SsoDto>> listSsoCall, Response<List<SsoDto>> response) {

                        if (response.isSuccessful()) {
                            // Same null-to-empty-list rule as fetchFleetUserMms.
                            callback.onResult(response.body() != null ? response.body() : new ArrayList<>());
                        } else {
                            notifyNetworkError(callback);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<SsoDto>> listSsoCall, Throwable t) {

                        callback.onError(t.getMessage());
                    }
                });
    }

    @Override
    public void fetchProfile(final DataApi.ResultCallback<ProfileDto> callback) {

        RequestQueue.getInstance().enqueue(getProfileService().getProfile(accessToken), false,
                new Callback<ProfileDto>() {

                    @Override
                    public void onResponse(Call<ProfileDto> profileCall, Response<ProfileDto> response) {

                        if (response.isSuccessful()) {
                            // The profile body goes through unchanged and can be null on a 2xx
                            // response.
                            callback.onResult(response.body());
                        } else {
                            notifyNetworkError(callback);
                        }
                    }

                    @Override
                    public void onFailure(Call<ProfileDto> profileCall, Throwable t) {

                        callback.onError(t.getMessage());
                    }
                });
    }

    @Override
    public void fetchContracts(PageQuery pageQuery, final DataApi.ResultCallback<List<ContractDto>> callback) {

        RequestQueue.getInstance().enqueue(getContractService().fetchContracts(pageQuery, accessToken), false,
                new Callback<Page<ContractDto>>() {

                    @Override
                    public void onResponse(Call<Page<ContractDto>> contractsCall, Response<Page<ContractDto>> response) {

                        if (response.isSuccessful()) {
                            // Unwraps the Page and hands over only its items, so paging metadata
                            // is dropped; a missing body gives an empty list.
                            callback.onResult(response.body() != null ? response.body().getItems() : new ArrayList<>());
                        } else {
                            notifyNetworkError(callback);
                        }
                    }

                    @Override
                    public void onFailure(Call<Page<ContractDto>> contractsCall, Throwable t) {

                        callback.onError(t.getMessage());
                    }
                });
    }

    @Override
    public void fetchSsoById(String identifier, final DataApi.ResultCallback<ExternalSsoDto> callback) {

        // Goes through replaceExternalSsoCall, so a newer lookup cancels the one before it. This
        // is the only call here enqueued with the flag set to true.
        RequestQueue.getInstance().enqueue(replaceExternalSsoCall(identifier), true,
                new Callback<ExternalSsoDto>() {

                    @Override
                    public void onResponse(Call<ExternalSsoDto> externalSsoCall,
                            Response<ExternalSsoDto> response) {

                        if (response.isSuccessful()) {
                            callback.onResult(response.body());
                        } else {
                            notifyNetworkError(callback);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {

                        // Raw Call type, but the handling matches the other failure paths.
                        callback.onError(t.getMessage());
                    }
                });
    }

    @Override
    public void fetchMe(final DataApi.ResultCallback<MeDto> callback) {

        // The authorization value is passed explicitly because AuthApi runs on retrofitPlain,
        // which has no header interceptor; accessToken is also sent as a parameter.
        RequestQueue.getInstance()
                .enqueue(getAuthService().getMe(getAuthorizationHeader(), accessToken), false,
                        new Callback<MeDto>() {

                            @Override
                            public void onResponse(Call<MeDto> meCall, Response<MeDto> response) {

                                if (response.isSuccessful()) {
                                    callback.onResult(response.body());
                                } else {
                                    notifyNetworkError(callback);
                                }
                            }

                            @Override
                            public void onFailure(Call<MeDto> meCall, Throwable t) {

                                callback.onError(t.getMessage());
                            }
                        });
    }

    /**
     * Password grant login. On success the tokens are stored, the username is kept in the
     * session and the settings are saved before the caller is notified.
     */
    @Override
    public void login(String username, String password, String fcmToken, final DataApi.ResultCallback<Token> callback) {

        // Sends the client credentials, three fixed StringTable values, and the user name,
        // password and FCM token over the interceptor-free auth client.
        RequestQueue.getInstance().enqueue(getAuthService().requestToken(encodeClientCredentials(),
                StringTable.getString(-12971745440799L), StringTable.getString(-13250918315039L),
                StringTable.getString(-13530091189279L), username, password, fcmToken), false,
                new Callback<Token>() {

                    @Override
                    public void onResponse(Call<Token> call, Response<Token> response) {

                        // A non-2xx status and an empty body both take the error branch, so
                        // onResult only ever receives a non-null Token.
                        if (response.isSuccessful() && response.body() != null) {
                            // The tokens are set before onResult, so any call the caller starts
                            // from its callback already carries the new access token.
                            RemoteApi.setAccessToken(response.body().getAccessToken());
                            RemoteApi.setRefreshToken(response.body().getRefreshToken());
                            Session.getInstance().setUsername(username);
                            PreferenceStore.getInstance().saveSettings();
                            callback.onResult(response.body());
                        } else {
                            // The error text is a fixed StringTable string rather than the
                            // localized network error used elsewhere, and it ignores the status
                            // and error body.
                            callback.onError(StringTable.getString(-10291685848095L));
                        }

                    }

                    @Override
                    public void onFailure(Call<Token> call, Throwable t) {

                        callback.onError(t.getMessage());
                    }
                });
    }

    @Override
    public void fetchChargingProcessOverview(DateRangeQuery range,
            final DataApi.ResultCallback<ChargingProcessOverviewDto> callback) {

        // The date range goes out as a query map and accessToken as its own query parameter, as
        // ChargingProcessApi declares.
        RequestQueue.getInstance().enqueue(getChargingService().fetchChargingProcesses(range, accessToken), false,
                new Callback<ChargingProcessOverviewDto>() {

                    @Override
                    public void onResponse(Call<ChargingProcessOverviewDto> fetchChargingProcessesCall,
                            Response<ChargingProcessOverviewDto> response) {

                        if (response.isSuccessful()) {
                            callback.onResult(response.body());
                        } else {
                            notifyNetworkError(callback);
                        }
                    }

                    @Override
                    public void onFailure(Call<ChargingProcessOverviewDto> fetchChargingProcessesCall, Throwable t) {

                        callback.onError(t.getMessage());
                    }
                });
    }

    @Override
    public void postSupportRequest(SupportInformation supportInformation, final DataApi.CompletionCallback callback) {

        RequestBody requestFile;
        // Stays null when no file is attached, and is then passed as null to both support routes.
        List<MultipartBody.Part> filePart = null;
        final Uri filePath = supportInformation.getFilePath();
        if (filePath != null) {
            // Only the resolver is captured here; the file is read later, when OkHttp writes the
            // body.
            final ContentResolver resolver = UbiApp.getInstance().getContentResolver();
            requestFile = new RequestBody() {

                @Override
                public MediaType contentType() {

                    // The media type is parsed from a StringTable string each time OkHttp asks for
                    // it.
                    return MediaType.parse(StringTable.getString(-14968905233439L));
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {

                    // The stream is opened each time writeTo runs, so a retried request reads the
                    // file again, and closed after it. A null stream from the resolver makes this
                    // fail when the body is written.
                    try (okio.Source source = Okio.source(resolver.openInputStream(filePath))) {
                        sink.writeAll(source);
                    }
                }
            };
            // A single form-data part named by a StringTable string with a null filename; its type
            // comes from contentType above.
            filePart = Arrays.asList(MultipartBody.Part
                    .createFormData(StringTable.getString(-14745566934047L), null, requestFile));
        }

        // The two text parts get their own StringTable media types and carry the
        // SupportInformation type and body.
        RequestBody supportType = RequestBody.create(MediaType.parse(StringTable.getString(-14801401508895L)),
                supportInformation.getSupportType());
        RequestBody supportBody = RequestBody.create(MediaType.parse(StringTable.getString(-14848646149151L)),
                supportInformation.getSupportBody());
        // Shared by both routes below, so logged-in and public requests report results the same
        // way.
        Callback responseCallback = new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                if (response.isSuccessful()) {
                    callback.onComplete();
                } else {
                    notifyNetworkError(callback);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

                callback.onError(t.getMessage());
            }
        };

        // Logged-in users post with accessToken through postSupport; otherwise postPublicSupport
        // sends the same parts without a token.
        if (Session.getInstance().isLoggedIn()) {
            RequestQueue.getInstance().enqueue(
                    getSupportService().postSupport(accessToken, supportType, supportBody, filePart),
                    false, responseCallback);
        } else {
            RequestQueue.getInstance().enqueue(
                    getSupportService().postPublicSupport(supportType, supportBody, filePart),
                    false, responseCallback);
        }
    }

    @Override
    public void fetchSsoChargingProcesses(String ssoId, DateRangeQuery range, PageQuery pageQuery,
            SortQuery sortQuery, final DataApi.ResultCallback<SsoDto> callback) {

        // Same shape as fetchChargingProcesses, but for one SSO through SsoApi with date, page and
        // sort parameters.
        RequestQueue.getInstance().enqueue(getSsoListService()
                .getSsoChargingProcesses(ssoId, range, pageQuery, sortQuery, accessToken), false,
                new Callback<SsoDto>() {

                    @Override
                    public void onResponse(Call<SsoDto> chargingProcessesCall, Response<SsoDto> response) {

                        if (response.isSuccessful()) {
                            callback.onResult(response.body());
                        } else {
                            notifyNetworkError(callback);
                        }
                    }

                    @Override
                    public void onFailure(Call chargingProcessesCall, Throwable t) {

                        callback.onError(t.getMessage());
                    }
                });
    }

    @Override
    public void fetchInvoices(PageQuery pageQuery, final DataApi.ResultCallback<List<InvoiceDto>> callback) {

        // As in fetchContracts, the Page is reduced to its items and a missing body becomes an
        // empty list.
        RequestQueue.getInstance().enqueue(getInvoiceService().getInvoices(pageQuery, accessToken), false,
                new Callback<Page<InvoiceDto>>() {

                    @Override
                    public void onResponse(Call<Page<InvoiceDto>> invoicesCall, Response<Page<InvoiceDto>> response) {

                        if (response.isSuccessful()) {
                            callback.onResult(response.body() != null ? response.body().getItems() : new ArrayList<>());
                        } else {
                            notifyNetworkError(callback);
                        }
                    }

                    @Override
                    public void onFailure(Call<Page<InvoiceDto>> invoicesCall, Throwable t) {

                        callback.onError(t.getMessage());
                    }
                });
    }

    @Override
    public void fetchInvoiceDocument(String invoiceNumber, String invoiceDocumentId,
            final DataApi.ResultCallback<InvoiceDocumentDto> callback) {

        // The invoice number and the document id together select the document; a 2xx body,
        // possibly null, goes straight to onResult.
        RequestQueue.getInstance().enqueue(
                getInvoiceDocumentService().getInvoiceDocument(invoiceNumber, invoiceDocumentId, accessToken), false,
                new Callback<InvoiceDocumentDto>() {

                    @Override
                    public void onResponse(Call<InvoiceDocumentDto> invoiceDocumentCall,
                            Response<InvoiceDocumentDto> response) {

                        if (response.isSuccessful()) {
                            callback.onResult(response.body());
                        } else {
                            notifyNetworkError(callback);
                        }
                    }

                    @Override
                    public void onFailure(Call<InvoiceDocumentDto> invoiceDocumentCall, Throwable t) {

                        callback.onError(t.getMessage());
                    }
                });
    }

    @Override
    public void fetchMms(final DataApi.ResultCallback<List<MmDto>> callback) {

        RequestQueue.getInstance().enqueue(getMmListService().listMms(accessToken), false,
                new Callback<List<MmDto>>() {

                    @Override
                    public void onResponse(Call<List<MmDto>> listMmsCall, Response<List<MmDto>> response) {

                        if (response.isSuccessful()) {
                            // A missing body becomes an empty list, as in fetchSsos.
                            callback.onResult(response.body() != null ? response.body() : new ArrayList<>());
                        } else {
                            notifyNetworkError(callback);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<MmDto>> listMmsCall, Throwable t) {

                        callback.onError(t.getMessage());
                    }
                });
    }

    /**
     * Clears both tokens, sets the session user id to 1 and persists the settings. The username
     * and the event are handled by onSessionCleared, which calls this.
     */
    public void clearSession() {

        RemoteApi.setAccessToken(null);
        RemoteApi.setRefreshToken(null);
        Session.getInstance().setUserId(1);
        PreferenceStore.getInstance().saveSettings();
    }

    /**
     * Added to retrofit and retrofitLong only, so each request from those two clients carries the
     * headers below.
     */
    private static class AuthHeaderInterceptor implements Interceptor {

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {

            // One header's value is getAuthorizationHeader(), evaluated per request, so a token
            // changed after a call was built is still used; a second header has a fixed
            // StringTable name and value.
            Request request = chain.request().newBuilder()
                    .addHeader(StringTable.getString(-11584471004191L), getAuthorizationHeader())
                    .addHeader(StringTable.getString(-11644600546335L), StringTable.getString(-11696140153887L))
                    .build();
            // The rebuilt request, not the original one, continues down the chain to the next
            // interceptor.
            return chain.proceed(request);
        }
    }
}

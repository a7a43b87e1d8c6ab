/*
 * Defines an asynchronous data-access contract in which every operation returns void and reports
 * its outcome through one of the nested callback interfaces. Each callback extends ErrorCallback,
 * so any operation can deliver a message string instead of its success method. The query objects
 * DateRangeQuery, PageQuery, SortQuery and SearchQuery are the same types the Retrofit interfaces
 * expand into query maps. Contracts and invoices come back as plain lists here, while the Retrofit
 * side returns them wrapped in a Page.
 */
package com.fenmefen.fenmefen.network;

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
import com.fenmefen.fenmefen.model.Token;
import com.fenmefen.fenmefen.query.params.DateRangeQuery;
import com.fenmefen.fenmefen.query.params.PageQuery;
import com.fenmefen.fenmefen.query.params.SearchQuery;
import com.fenmefen.fenmefen.query.params.SortQuery;

import java.util.List;

public interface DataApi {

    /**
     * Base of every callback here; a failure carries only a message string, with no status code or
     * exception.
     */
    interface ErrorCallback {

        void onError(String message);

    }

    /**
     * Used by updateAlias; it carries a single boolean outcome next to the inherited error path.
     */
    interface FlagCallback extends ErrorCallback {

        void onFlag(boolean isFlagged);

    }

    /**
     * Generic success path where T is the decoded result, for example a Token for login or a list
     * of DTOs for the list fetches.
     */
    interface ResultCallback<T> extends ErrorCallback {

        void onResult(T result);

    }

    /**
     * For calls whose success carries no data, such as resetPassword, postSupportRequest and
     * updatePushSettings.
     */
    interface CompletionCallback extends ErrorCallback {

        void onComplete();

    }

    /**
     * Same shape as FlagCallback under a different method name; deleteAlias uses this one.
     */
    interface BooleanCallback extends ErrorCallback {

        void onBoolean(boolean value);

    }

    /**
     * Sends the e-mail address and reports only completion or error.
     */
    void resetPassword(String email,
                     CompletionCallback completionCallback);

    void postSupportRequest(SupportInformation supportInformation,
                     CompletionCallback completionCallback);

    /**
     * Updating and deleting an alias take the same DTO; success is reported as a flag or a
     * boolean.
     */
    void updateAlias(DeviceAliasDto deviceAliasDto,
                               FlagCallback flagCallback);

    void deleteAlias(DeviceAliasDto deviceAliasDto,
                           BooleanCallback booleanCallback);

    /**
     * The notification token is passed along with the credentials, and the result is a Token
     * holding both an access token and a refresh token.
     */
    void login(String username,
                      String password,
                      String notificationToken,
                      ResultCallback<Token> resultCallback);

    void fetchMe(ResultCallback<MeDto> resultCallback);

    void fetchMms(ResultCallback<List<MmDto>> resultCallback);

    /**
     * Takes only a date range, unlike fetchChargingProcesses, which also pages and sorts; the
     * result is a single MmDto.
     */
    void fetchFleetUserChargingProcesses(String deviceNumber,
                                  DateRangeQuery dateRangeQuery,
                                  ResultCallback<MmDto> resultCallback);

    /**
     * Takes a PageQuery but yields a plain list, so no page metadata reaches the caller through
     * this callback.
     */
    void fetchContracts(PageQuery pageQuery,
                        ResultCallback<List<ContractDto>> resultCallback);

    /**
     * Both ids are plain strings, and their order must match the invoice number and document id
     * path segments.
     */
    void fetchInvoiceDocument(String invoiceNumber, String invoiceDocumentId, ResultCallback<InvoiceDocumentDto> resultCallback);

    /**
     * Search yields a list, while fetchSsoById below yields one ExternalSsoDto for the given id.
     */
    void searchExternalSsos(SearchQuery searchQuery,
                            ResultCallback<List<ExternalSsoDto>> resultCallback);

    void fetchSsoById(String externalSsoId,
                        ResultCallback<ExternalSsoDto> resultCallback);

    /**
     * Arguments go in the order id, date range, paging, sorting, matching the parameter order of
     * the Retrofit charging-process calls.
     */
    void fetchSsoChargingProcesses(String id, DateRangeQuery dateRangeQuery, PageQuery pageQuery, SortQuery sortQuery, ResultCallback<SsoDto> resultCallback);

    void fetchSsos(ResultCallback<List<SsoDto>> resultCallback);

    void fetchInvoices(PageQuery pageQuery,
                     ResultCallback<List<InvoiceDto>> resultCallback);

    void fetchFleetUserMms(ResultCallback<List<FleetUserMmDto>> resultCallback);

    /**
     * Same argument layout as fetchSsoChargingProcesses, but yields an MmDto.
     */
    void fetchChargingProcesses(String id, DateRangeQuery dateRangeQuery, PageQuery pageQuery, SortQuery sortQuery, ResultCallback<MmDto> resultCallback);

    void fetchChargingProcessOverview(DateRangeQuery dateRangeQuery,
                                      ResultCallback<ChargingProcessOverviewDto> resultCallback);

    void fetchProfile(ResultCallback<ProfileDto> resultCallback);

    /**
     * The parameter is named resultCallback but is a CompletionCallback, so no updated profile is
     * handed back.
     */
    void updatePushSettings(PushNotificationSettings pushNotificationSettings, CompletionCallback resultCallback);


}

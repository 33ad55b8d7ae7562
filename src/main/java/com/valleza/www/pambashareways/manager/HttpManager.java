/*
 * Gives every screen one shared Retrofit and turns the annotated endpoint interfaces into callable
 * clients. getInstance builds the manager on its first call, and the constructor reads the server
 * root through the context that Contextor holds. From then on, each getter hands that same
 * Retrofit to create for its own interface. Callers take the Call that an interface method returns
 * and run it with execute or enqueue. Gson turns the JSON reply into the dao type named in the
 * Call, or into maps, lists, strings and doubles where that type is Object.
 */
package com.valleza.www.pambashareways.manager;

import android.content.Context;

import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.manager.http.AcceptRequestOfferApiService;
import com.valleza.www.pambashareways.manager.http.AddNewUserDetailApiService;
import com.valleza.www.pambashareways.manager.http.AddNewUserDetailWanlanidApiService;
import com.valleza.www.pambashareways.manager.http.ButtonStatusForTripWanlanidApiService;
import com.valleza.www.pambashareways.manager.http.CancelBookingTripApiService;
import com.valleza.www.pambashareways.manager.http.CancelOfferTripWanlanidApiService;
import com.valleza.www.pambashareways.manager.http.ChatMessageListApiService;
import com.valleza.www.pambashareways.manager.http.CreateOfferApiService;
import com.valleza.www.pambashareways.manager.http.CreateOfferWanlanidApiService;
import com.valleza.www.pambashareways.manager.http.CreateRequestApiService;
import com.valleza.www.pambashareways.manager.http.EditOfferSeatDetailApiService;
import com.valleza.www.pambashareways.manager.http.EditUserTripOftenRouteUseApiService;
import com.valleza.www.pambashareways.manager.http.ForgetPasswordApiService;
import com.valleza.www.pambashareways.manager.http.GetLastTripDetailApiService;
import com.valleza.www.pambashareways.manager.http.GetOTPApiService;
import com.valleza.www.pambashareways.manager.http.GetUserRoleApiService;
import com.valleza.www.pambashareways.manager.http.GroupListApiService;
import com.valleza.www.pambashareways.manager.http.LastRouteTripWanlanidApiService;
import com.valleza.www.pambashareways.manager.http.LoginApiService;
import com.valleza.www.pambashareways.manager.http.LoginNewApiService;
import com.valleza.www.pambashareways.manager.http.OfferDeleteApiService;
import com.valleza.www.pambashareways.manager.http.OfferDetailApiService;
import com.valleza.www.pambashareways.manager.http.OfferDetailReserveSeatApiService;
import com.valleza.www.pambashareways.manager.http.OfferDetailReserveSeatWanlanidApiService;
import com.valleza.www.pambashareways.manager.http.OfferDirectionDetailApiService;
import com.valleza.www.pambashareways.manager.http.OfferDuplicateApiService;
import com.valleza.www.pambashareways.manager.http.OfferListApiService;
import com.valleza.www.pambashareways.manager.http.OfferListByDistanceApiService;
import com.valleza.www.pambashareways.manager.http.OfferReviewListApiService;
import com.valleza.www.pambashareways.manager.http.OftenRouteUseWanlanidApiService;
import com.valleza.www.pambashareways.manager.http.OnPickupPointForPassengerWanlanidApiService;
import com.valleza.www.pambashareways.manager.http.PassengerListWanlanidApiService;
import com.valleza.www.pambashareways.manager.http.PrivateMessageListWanlanidApiService;
import com.valleza.www.pambashareways.manager.http.ReasonListForTripWanlanidApiService;
import com.valleza.www.pambashareways.manager.http.RegisterApiService;
import com.valleza.www.pambashareways.manager.http.RequestDetailApiService;
import com.valleza.www.pambashareways.manager.http.RequestDirectionApiService;
import com.valleza.www.pambashareways.manager.http.RequestListApiService;
import com.valleza.www.pambashareways.manager.http.RequestOfferAnswerApiService;
import com.valleza.www.pambashareways.manager.http.RequestReviewListApiService;
import com.valleza.www.pambashareways.manager.http.RoleInSystemListApiService;
import com.valleza.www.pambashareways.manager.http.ScbLoginApiService;
import com.valleza.www.pambashareways.manager.http.SearchOfferApiService;
import com.valleza.www.pambashareways.manager.http.SendMessageChatGroupWanlanidApiService;
import com.valleza.www.pambashareways.manager.http.SendMessagePrivateChatWanlanidApiService;
import com.valleza.www.pambashareways.manager.http.ShowMemberOfferListApiService;
import com.valleza.www.pambashareways.manager.http.ShowMemberRequestListApiService;
import com.valleza.www.pambashareways.manager.http.StartTripForDriverWanlanidApiService;
import com.valleza.www.pambashareways.manager.http.ThankyouTripForPassengerWanlanidApiService;
import com.valleza.www.pambashareways.manager.http.TripMessageListWanlanidApiService;
import com.valleza.www.pambashareways.manager.http.TripOftenRouteUseWanlanidApiService;
import com.valleza.www.pambashareways.manager.http.UniversityListApiService;
import com.valleza.www.pambashareways.manager.http.UpdateFCMTokenApiService;
import com.valleza.www.pambashareways.manager.http.UpdatePromptpayApiService;
import com.valleza.www.pambashareways.manager.http.UpdateReviewApiService;
import com.valleza.www.pambashareways.manager.http.UpdateTripOftenUseWanlanidApiService;
import com.valleza.www.pambashareways.manager.http.UserCarDetailSettingWanlanidApiService;
import com.valleza.www.pambashareways.manager.http.UserRoleSettingWanlanidApiService;
import com.valleza.www.pambashareways.manager.http.ViewProfileApiService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the app's Retrofit client once, against main_url_api + "/webApi_new/", and hands out one
 * service per endpoint interface. Needs an initialised Contextor before the first getInstance.
 */
public class HttpManager {
    /**
     * Set on the first getInstance call. It is private and nothing here clears it, so the Retrofit
     * built on first use stays for the life of the process, base URL included.
     */
    private static HttpManager instance = null;
    /**
     * The context taken from Contextor when the manager is built; in this class it is read only
     * once, for the base URL string.
     */
    private Context mContext;
    /**
     * Shared by every getter, so all services send to the same base URL and decode with the same
     * Gson converter.
     */
    private Retrofit retrofit;

    /**
     * Private so that getInstance is the only way to build it. The context must already be
     * available here, because getString is called on it straight away.
     */
    private HttpManager() {
        mContext = Contextor.getInstance().getContext();
        // Retrofit requires a base URL that ends in "/", which the "/webApi_new/" suffix supplies.
        // A relative path such as "searchOfferAndroid" then resolves to main_url_api +
        // "/webApi_new/searchOfferAndroid". Gson is the only converter, so every Call type must be
        // something Gson can read; a reply that is not JSON ends in the caller's onFailure.
        retrofit = new Retrofit.Builder()
                .baseUrl(mContext.getString(R.string.main_url_api) + "/webApi_new/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    //static method to create instance of Singleton class
    public static HttpManager getInstance() {
        // The first caller builds the manager; every later caller gets that same object back.
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /**
     * Each getter asks the shared Retrofit for a new proxy of its interface, and a caller may keep
     * that proxy for many requests. A mistake in a method's annotations shows up when that method
     * is first called, not when the getter runs.
     */
    public AcceptRequestOfferApiService getAcceptRequestOfferApiService() {
        return retrofit.create(AcceptRequestOfferApiService.class);
    }

    public AddNewUserDetailApiService getAddNewUserDetailApiService() {
        return retrofit.create(AddNewUserDetailApiService.class);
    }

    public AddNewUserDetailWanlanidApiService getAddNewUserDetailWanlanidApiService() {
        return retrofit.create(AddNewUserDetailWanlanidApiService.class);
    }

    public ButtonStatusForTripWanlanidApiService getButtonStatusForTripWanlanidApiService() {
        return retrofit.create(ButtonStatusForTripWanlanidApiService.class);
    }

    public CancelBookingTripApiService getCancelBookingTripApiService() {
        return retrofit.create(CancelBookingTripApiService.class);
    }

    public CancelOfferTripWanlanidApiService getCancelOfferTripWanlanidApiService() {
        return retrofit.create(CancelOfferTripWanlanidApiService.class);
    }

    public ChatMessageListApiService getChatMessageListApiService() {
        return retrofit.create(ChatMessageListApiService.class);
    }

    public CreateOfferApiService getCreateOfferApiService() {
        return retrofit.create(CreateOfferApiService.class);
    }

    public CreateOfferWanlanidApiService getCreateOfferWanlanidApiService() {
        return retrofit.create(CreateOfferWanlanidApiService.class);
    }

    public CreateRequestApiService getCreateRequestApiService() {
        return retrofit.create(CreateRequestApiService.class);
    }

    public EditOfferSeatDetailApiService getEditOfferSeatDetailApiService() {
        return retrofit.create(EditOfferSeatDetailApiService.class);
    }

    public EditUserTripOftenRouteUseApiService getEditUserTripOftenRouteUseApiService() {
        return retrofit.create(EditUserTripOftenRouteUseApiService.class);
    }

    public ForgetPasswordApiService getForgetPasswordApiService() {
        return retrofit.create(ForgetPasswordApiService.class);
    }

    public GetLastTripDetailApiService getGetLastTripDetailApiService() {
        return retrofit.create(GetLastTripDetailApiService.class);
    }

    public GetOTPApiService getGetOTPApiService() {
        return retrofit.create(GetOTPApiService.class);
    }

    public GetUserRoleApiService getGetUserRoleApiService() {
        return retrofit.create(GetUserRoleApiService.class);
    }

    public GroupListApiService getGroupListApiService() {
        return retrofit.create(GroupListApiService.class);
    }

    public LastRouteTripWanlanidApiService getLastRouteTripWanlanidApiService() {
        return retrofit.create(LastRouteTripWanlanidApiService.class);
    }

    public LoginApiService getLoginApiService() {
        return retrofit.create(LoginApiService.class);
    }

    public LoginNewApiService getLoginNewApiService() {
        return retrofit.create(LoginNewApiService.class);
    }

    public OfferDeleteApiService getOfferDeleteApiService() {
        return retrofit.create(OfferDeleteApiService.class);
    }

    public OfferDetailApiService getOfferDetailApiService() {
        return retrofit.create(OfferDetailApiService.class);
    }

    public OfferDetailReserveSeatApiService getOfferDetailReserveSeatApiService() {
        return retrofit.create(OfferDetailReserveSeatApiService.class);
    }

    public OfferDetailReserveSeatWanlanidApiService getOfferDetailReserveSeatWanlanidApiService() {
        return retrofit.create(OfferDetailReserveSeatWanlanidApiService.class);
    }

    public OfferDirectionDetailApiService getOfferDirectionDetailApiService() {
        return retrofit.create(OfferDirectionDetailApiService.class);
    }

    public OfferDuplicateApiService getOfferDuplicateApiService() {
        return retrofit.create(OfferDuplicateApiService.class);
    }

    public OfferListApiService getOfferListApiService() {
        return retrofit.create(OfferListApiService.class);
    }

    public OfferListByDistanceApiService getOfferListByDistanceApiService() {
        return retrofit.create(OfferListByDistanceApiService.class);
    }

    public OfferReviewListApiService getOfferReviewListApiService() {
        return retrofit.create(OfferReviewListApiService.class);
    }

    public OftenRouteUseWanlanidApiService getOftenRouteUseWanlanidApiService() {
        return retrofit.create(OftenRouteUseWanlanidApiService.class);
    }

    public OnPickupPointForPassengerWanlanidApiService getOnPickupPointForPassengerWanlanidApiService() {
        return retrofit.create(OnPickupPointForPassengerWanlanidApiService.class);
    }

    public PassengerListWanlanidApiService getPassengerListWanlanidApiService() {
        return retrofit.create(PassengerListWanlanidApiService.class);
    }

    public PrivateMessageListWanlanidApiService getPrivateMessageListWanlanidApiService() {
        return retrofit.create(PrivateMessageListWanlanidApiService.class);
    }

    public ReasonListForTripWanlanidApiService getReasonListForTripWanlanidApiService() {
        return retrofit.create(ReasonListForTripWanlanidApiService.class);
    }

    public RegisterApiService getRegisterApiService() {
        return retrofit.create(RegisterApiService.class);
    }

    public RequestDetailApiService getRequestDetailApiService() {
        return retrofit.create(RequestDetailApiService.class);
    }

    public RequestDirectionApiService getRequestDirectionApiService() {
        return retrofit.create(RequestDirectionApiService.class);
    }

    public RequestListApiService getRequestListApiService() {
        return retrofit.create(RequestListApiService.class);
    }

    public RequestOfferAnswerApiService getRequestOfferAnswerApiService() {
        return retrofit.create(RequestOfferAnswerApiService.class);
    }

    public RequestReviewListApiService getRequestReviewListApiService() {
        return retrofit.create(RequestReviewListApiService.class);
    }

    public RoleInSystemListApiService getRoleInSystemListApiService() {
        return retrofit.create(RoleInSystemListApiService.class);
    }

    public ScbLoginApiService getScbLoginApiService() {
        return retrofit.create(ScbLoginApiService.class);
    }

    /**
     * search becomes GET …/webApi_new/searchOfferAndroid?user_id=…&goDate=…. A null argument drops
     * its parameter from the URL instead of sending the word null.
     */
    public SearchOfferApiService getSearchOfferApiService() {
        return retrofit.create(SearchOfferApiService.class);
    }

    /**
     * chat puts offer_id, user_id and message in the query string. Retrofit percent-encodes the
     * message, so spaces and non-ASCII letters reach the server intact.
     */
    public SendMessageChatGroupWanlanidApiService getSendMessageChatGroupWanlanidApiService() {
        return retrofit.create(SendMessageChatGroupWanlanidApiService.class);
    }

    /**
     * This chat is addressed to one user: from_id and to_id take the place of the group chat's
     * offer_id.
     */
    public SendMessagePrivateChatWanlanidApiService getSendMessagePrivateChatWanlanidApiService() {
        return retrofit.create(SendMessagePrivateChatWanlanidApiService.class);
    }

    /**
     * offerData calls memberOfferListAndroid with user_id as its only parameter.
     */
    public ShowMemberOfferListApiService getShowMemberOfferListApiService() {
        return retrofit.create(ShowMemberOfferListApiService.class);
    }

    /**
     * requestData mirrors the member offer list on memberRequestListAndroid, again keyed by
     * user_id alone.
     */
    public ShowMemberRequestListApiService getShowMemberRequestListApiService() {
        return retrofit.create(ShowMemberRequestListApiService.class);
    }

    /**
     * process takes offer_id and then user_id. Both are String, so swapping them still compiles
     * but sends each id under the wrong name.
     */
    public StartTripForDriverWanlanidApiService getStartTripForDriverWanlanidApiService() {
        return retrofit.create(StartTripForDriverWanlanidApiService.class);
    }

    /**
     * Uses the same offer_id, user_id order as the start-trip service, but on
     * thankyou_trip_for_passenger_wanlanid.
     */
    public ThankyouTripForPassengerWanlanidApiService getThankyouTripForPassengerWanlanidApiService() {
        return retrofit.create(ThankyouTripForPassengerWanlanidApiService.class);
    }

    /**
     * list reads trip_message_list_wanlanid for one offer_id and sends no user parameter.
     */
    public TripMessageListWanlanidApiService getTripMessageListWanlanidApiService() {
        return retrofit.create(TripMessageListWanlanidApiService.class);
    }

    /**
     * tripUpdate sends user_id, then the office and then the home values, each as latitude,
     * longtitude and location name strings.
     */
    public TripOftenRouteUseWanlanidApiService getTripOftenRouteUseWanlanidApiService() {
        return retrofit.create(TripOftenRouteUseWanlanidApiService.class);
    }

    /**
     * universityList takes no parameters, so its URL is just …/webApi_new/universityListAndroid.
     */
    public UniversityListApiService getUniversityListApiService() {
        return retrofit.create(UniversityListApiService.class);
    }

    /**
     * updateToken sends user_id and token to updateFCMToken.
     */
    public UpdateFCMTokenApiService getUpdateFCMTokenApiService() {
        return retrofit.create(UpdateFCMTokenApiService.class);
    }

    /**
     * updatePromptpay sends user_id and promptpay_number.
     */
    public UpdatePromptpayApiService getUpdatePromptpayApiService() {
        return retrofit.create(UpdatePromptpayApiService.class);
    }

    /**
     * update sends oid, user_id, user_id_review and rate, all as strings, so the caller decides
     * how rate is formatted.
     */
    public UpdateReviewApiService getUpdateReviewApiService() {
        return retrofit.create(UpdateReviewApiService.class);
    }

    /**
     * create takes fourteen String arguments that must be passed in declared order; the last one,
     * way_pointArr, goes out under the name way_point.
     */
    public UpdateTripOftenUseWanlanidApiService getUpdateTripOftenUseWanlanidApiService() {
        return retrofit.create(UpdateTripOftenUseWanlanidApiService.class);
    }

    /**
     * carDetail is a multipart POST made of five text parts and two file parts.
     */
    public UserCarDetailSettingWanlanidApiService getUserCarDetailSettingWanlanidApiService() {
        return retrofit.create(UserCarDetailSettingWanlanidApiService.class);
    }

    /**
     * update sends user_id and role_id and decodes the reply as
     * UserRoleSettingWanlanidCollectionItemDao.
     */
    public UserRoleSettingWanlanidApiService getUserRoleSettingWanlanidApiService() {
        return retrofit.create(UserRoleSettingWanlanidApiService.class);
    }

    /**
     * viewProfile fetches viewProfileAndroid for one user_id.
     */
    public ViewProfileApiService getViewProfileApiService() {
        return retrofit.create(ViewProfileApiService.class);
    }
}

/*
 * Resolves data-binding objects for the app's layouts through three lookups that share no instance
 * state. getLayoutId turns a view tag such as "layout/act_about_0" into the matching R.layout id.
 * getDataBinder turns a layout id plus an inflated root view into a concrete binding by calling
 * that binding class's static bind method. convertBrIdToString turns a small integer id into a
 * property name from a fixed table. A caller can chain the first two by reading the tag, getting
 * the id, then binding, and neither method throws on unrecognized input: they yield 0 or null,
 * which the caller has to check.
 */
package android.databinding;

import android.view.View;

import com.selsatec.uikit.databinding.TestActivityMrrecyclerviewBinding;
import com.rallaro.rallaro.databinding.ActAboutBinding;
import com.rallaro.rallaro.databinding.ActChooseBgBinding;
import com.rallaro.rallaro.databinding.ActChooseConverBinding;
import com.rallaro.rallaro.databinding.ActChooseDateBinding;
import com.rallaro.rallaro.databinding.ActChooseMonthBinding;
import com.rallaro.rallaro.databinding.ActChoosePhotoBinding;
import com.rallaro.rallaro.databinding.ActChooseShareSpanBinding;
import com.rallaro.rallaro.databinding.ActCreateGroupBinding;
import com.rallaro.rallaro.databinding.ActCreateTrackBinding;
import com.rallaro.rallaro.databinding.ActEditPositionBinding;
import com.rallaro.rallaro.databinding.ActExportBinding;
import com.rallaro.rallaro.databinding.ActFeedbackDetailsBinding;
import com.rallaro.rallaro.databinding.ActGlobalTrackLineBinding;
import com.rallaro.rallaro.databinding.ActGroupMainBinding;
import com.rallaro.rallaro.databinding.ActHelpFeedBinding;
import com.rallaro.rallaro.databinding.ActHotTopicBinding;
import com.rallaro.rallaro.databinding.ActImportLocalNoticeBinding;
import com.rallaro.rallaro.databinding.ActInputCityBinding;
import com.rallaro.rallaro.databinding.ActInputDescriptonBinding;
import com.rallaro.rallaro.databinding.ActLocalTrackDataBinding;
import com.rallaro.rallaro.databinding.ActLocalTrackDataChartBinding;
import com.rallaro.rallaro.databinding.ActLocaltrackDetailsBinding;
import com.rallaro.rallaro.databinding.ActMapBydayBinding;
import com.rallaro.rallaro.databinding.ActMoreLocalTripBinding;
import com.rallaro.rallaro.databinding.ActMyFansBinding;
import com.rallaro.rallaro.databinding.ActMyFootprintBinding;
import com.rallaro.rallaro.databinding.ActMyFootprintMapallBinding;
import com.rallaro.rallaro.databinding.ActMyPhotoAlbumBinding;
import com.rallaro.rallaro.databinding.ActMyPhotoAlbumGalleryBinding;
import com.rallaro.rallaro.databinding.ActMyPhotoDetailsBinding;
import com.rallaro.rallaro.databinding.ActMyTrackLineBinding;
import com.rallaro.rallaro.databinding.ActMyfootprintDetailsBinding;
import com.rallaro.rallaro.databinding.ActNewTrackv2Binding;
import com.rallaro.rallaro.databinding.ActOpenTuBinding;
import com.rallaro.rallaro.databinding.ActPlayMediaBinding;
import com.rallaro.rallaro.databinding.ActRecodeSaveBinding;
import com.rallaro.rallaro.databinding.ActReplyTrackLineBinding;
import com.rallaro.rallaro.databinding.ActSearchLocationBinding;
import com.rallaro.rallaro.databinding.ActSetCoverBinding;
import com.rallaro.rallaro.databinding.ActShareContinentBinding;
import com.rallaro.rallaro.databinding.ActShareGlobalModeBinding;
import com.rallaro.rallaro.databinding.ActShareTrackBinding;
import com.rallaro.rallaro.databinding.ActShareTreeHoloBinding;
import com.rallaro.rallaro.databinding.ActShowLargePicBinding;
import com.rallaro.rallaro.databinding.ActShowTreeholoBinding;
import com.rallaro.rallaro.databinding.ActTagBinding;
import com.rallaro.rallaro.databinding.ActToLargePicBinding;
import com.rallaro.rallaro.databinding.ActTrackBinding;
import com.rallaro.rallaro.databinding.ActTreeholoTagBinding;
import com.rallaro.rallaro.databinding.ActWorldCountryBinding;
import com.rallaro.rallaro.databinding.ActWorldRankBinding;
import com.rallaro.rallaro.databinding.ActWorldTrackLineBinding;
import com.rallaro.rallaro.databinding.ActWorldTravelerBinding;
import com.rallaro.rallaro.databinding.ActivityChatBinding;
import com.rallaro.rallaro.databinding.ActivityChatEntryBinding;
import com.rallaro.rallaro.databinding.ActivityContactsBinding;
import com.rallaro.rallaro.databinding.ActivityInviteFriendBinding;
import com.rallaro.rallaro.databinding.ActivityMapBinding;
import com.rallaro.rallaro.databinding.ActivityPersonalCenterBinding;
import com.rallaro.rallaro.databinding.ActivityStickerBinding;
import com.rallaro.rallaro.databinding.ActivityViewLocationBinding;
import com.rallaro.rallaro.databinding.BottomTrackDataBinding;
import com.rallaro.rallaro.databinding.DialogAddPicBinding;
import com.rallaro.rallaro.databinding.DialogAddPositionBinding;
import com.rallaro.rallaro.databinding.DialogChangeTypeBinding;
import com.rallaro.rallaro.databinding.DialogChooseMapStyleBinding;
import com.rallaro.rallaro.databinding.DialogEditTrackBinding;
import com.rallaro.rallaro.databinding.DialogInputDestriptionBinding;
import com.rallaro.rallaro.databinding.DialogInputPublishBinding;
import com.rallaro.rallaro.databinding.DialogPhotoAlbumBinding;
import com.rallaro.rallaro.databinding.DialogTreeHoloBinding;
import com.rallaro.rallaro.databinding.DialogUploadDataBinding;
import com.rallaro.rallaro.databinding.FrCapturePhotoBinding;
import com.rallaro.rallaro.databinding.FrCaptureVoiceBinding;
import com.rallaro.rallaro.databinding.FrCenterFansBinding;
import com.rallaro.rallaro.databinding.FrCenterInfoBinding;
import com.rallaro.rallaro.databinding.FrCenterRouteBinding;
import com.rallaro.rallaro.databinding.FrgContinentBinding;
import com.rallaro.rallaro.databinding.FrgFootprintBydateBinding;
import com.rallaro.rallaro.databinding.FrgFootprintBydayBinding;
import com.rallaro.rallaro.databinding.FrgFootprintDetailsBinding;
import com.rallaro.rallaro.databinding.FrgFrendRankBinding;
import com.rallaro.rallaro.databinding.FrgMainBinding;
import com.rallaro.rallaro.databinding.FrgMainRecommendLineBinding;
import com.rallaro.rallaro.databinding.FrgMainTrackLineBinding;
import com.rallaro.rallaro.databinding.FrgMyLineDetailsBinding;
import com.rallaro.rallaro.databinding.FrgPhotoAlbumByDateBinding;
import com.rallaro.rallaro.databinding.FrgPhotoAlbumGalleryBinding;
import com.rallaro.rallaro.databinding.FrgShareDataBinding;
import com.rallaro.rallaro.databinding.FrgShareDateBinding;
import com.rallaro.rallaro.databinding.FrgShareLocationBinding;
import com.rallaro.rallaro.databinding.FrgShareMoodBinding;
import com.rallaro.rallaro.databinding.FrgSharePhotoBinding;
import com.rallaro.rallaro.databinding.FrgShareTrackBinding;
import com.rallaro.rallaro.databinding.FrgShareTreeDateBinding;
import com.rallaro.rallaro.databinding.FrgShareWeatherBinding;
import com.rallaro.rallaro.databinding.FrgTravelerBinding;
import com.rallaro.rallaro.databinding.FrgTravelerRankBinding;
import com.rallaro.rallaro.databinding.FrgTravlerRankBinding;
import com.rallaro.rallaro.databinding.FrgWorldRankBinding;
import com.rallaro.rallaro.databinding.FrgWorldTrackLineBinding;
import com.rallaro.rallaro.databinding.FrgWorldTravelerBinding;
import com.rallaro.rallaro.databinding.HeaderLocalTrackDataBinding;
import com.rallaro.rallaro.databinding.IncludeStatusBinding;
import com.rallaro.rallaro.databinding.ItemContactBinding;
import com.rallaro.rallaro.databinding.ItemContactInviteBinding;
import com.rallaro.rallaro.databinding.ItemConvBinding;
import com.rallaro.rallaro.databinding.ItemFansBinding;
import com.rallaro.rallaro.databinding.ItemFootprintBinding;
import com.rallaro.rallaro.databinding.ItemFootprintBydateBinding;
import com.rallaro.rallaro.databinding.ItemGroupBinding;
import com.rallaro.rallaro.databinding.ItemLoadAlbumBinding;
import com.rallaro.rallaro.databinding.ItemLocalDataChartBinding;
import com.rallaro.rallaro.databinding.ItemRecentPhotoBinding;
import com.rallaro.rallaro.databinding.ItemSearchResultBinding;
import com.rallaro.rallaro.databinding.ItemStickerBinding;
import com.rallaro.rallaro.databinding.ItemToLargeImageBinding;
import com.rallaro.rallaro.databinding.ItemUpdatePointBinding;
import com.rallaro.rallaro.databinding.ItemWorldRankBinding;
import com.rallaro.rallaro.databinding.LayoutPlayViewBinding;
import com.rallaro.rallaro.databinding.MessageImageBinding;
import com.rallaro.rallaro.databinding.MessageLocationBinding;
import com.rallaro.rallaro.databinding.MessageNoneBinding;
import com.rallaro.rallaro.databinding.MessageTextBinding;
import com.rallaro.rallaro.databinding.MessageVoiceBinding;
import com.rallaro.rallaro.databinding.NewIncludeTitlebarBinding;
import com.rallaro.rallaro.databinding.WindowChooseTypeBinding;
import com.rallaro.rallaro.databinding.WorldTrackActBinding;

/**
 * The class has no access modifier, so even its public constructor and public getDataBinder can
 * only be used from code in the android.databinding package. It declares no instance fields, so
 * two instances give identical answers for identical arguments, and one instance can be kept and
 * reused for every lookup. Every lookup below is a switch on an int or an array index, so each
 * call costs the same no matter how many layouts are listed, apart from whatever work the chosen
 * bind call does.
 */
class DataBinderMapper {
  /**
   * A static final int initialized with a literal is a compile-time constant, so code in this
   * package that reads it gets the value 16 copied in when that code is compiled. Changing the
   * value here reaches those readers only after they are recompiled as well.
   */
  final static int TARGET_MIN_SDK = 16;
  /**
   * Takes no arguments and sets nothing, because the mapper keeps no per-instance data. All tables
   * it consults are either switch constants compiled into the methods or the static array inside
   * InnerBrLookup.
   */
  public DataBinderMapper() {
  }
  /**
   * Chooses the binding class by layoutId alone; the view is not inspected here, only handed on
   * together with bindingComponent, which is forwarded unchanged. The caller must pass a view that
   * was inflated from that same layout, because bind treats it as the root of that layout's
   * structure and this method cannot detect a mismatch. The declared return type is the common
   * base ViewDataBinding, so a caller that needs the specific class, for example ActAboutBinding,
   * must check for null first (unlisted ids return null) and then cast.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Case labels in a Java switch must be compile-time constants and must be distinct, so this
    // compiles only while every R.layout field used here is a constant int and no two of these
    // layouts share an id. A duplicate would be a compile error rather than a silent wrong
    // binding. The cases are listed by layout name, but a switch on int matches by value, so their
    // order has no effect on which binding is chosen. Adding a layout means adding a case here and
    // importing its binding class at the top.
    switch(layoutId) {
      // Each case follows the same two steps: match one R.layout id, then return the result of
      // that layout's own static bind(view, bindingComponent). Every case body ends in return, so
      // no case falls through. A case added without a return would run on into the next layout's
      // bind call and hand back the following layout's binding for this view. For example, a
      // layoutId equal to R.layout.act_about yields an ActAboutBinding built over the given view.
      case com.rallaro.rallaro.R.layout.act_about: {
        return ActAboutBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_choose_bg: {
        return ActChooseBgBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_choose_conver: {
        return ActChooseConverBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_choose_date: {
        return ActChooseDateBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_choose_month: {
        return ActChooseMonthBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_choose_photo: {
        return ActChoosePhotoBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_choose_share_span: {
        return ActChooseShareSpanBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_create_group: {
        return ActCreateGroupBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_create_track: {
        return ActCreateTrackBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_edit_position: {
        return ActEditPositionBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_export: {
        return ActExportBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_feedback_details: {
        return ActFeedbackDetailsBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_global_track_line: {
        return ActGlobalTrackLineBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_group_main: {
        return ActGroupMainBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_help_feed: {
        return ActHelpFeedBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_hot_topic: {
        return ActHotTopicBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_import_local_notice: {
        return ActImportLocalNoticeBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_input_city: {
        return ActInputCityBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_input_descripton: {
        return ActInputDescriptonBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_local_track_data: {
        return ActLocalTrackDataBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_local_track_data_chart: {
        return ActLocalTrackDataChartBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_localtrack_details: {
        return ActLocaltrackDetailsBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_map_byday: {
        return ActMapBydayBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_more_local_trip: {
        return ActMoreLocalTripBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_my_fans: {
        return ActMyFansBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_my_footprint: {
        return ActMyFootprintBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_my_footprint_mapall: {
        return ActMyFootprintMapallBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_my_photo_album: {
        return ActMyPhotoAlbumBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_my_photo_album_gallery: {
        return ActMyPhotoAlbumGalleryBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_my_photo_details: {
        return ActMyPhotoDetailsBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_my_track_line: {
        return ActMyTrackLineBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_myfootprint_details: {
        return ActMyfootprintDetailsBinding.bind(view, bindingComponent);
      }
      // The tag "layout/act_new_trackv2_0" in getLayoutId resolves to this same id, so a root view
      // carrying that tag can be bound by passing the returned id here. This pairing is what lets
      // the two methods be chained. If a layout were listed in the tag switch but not here, its
      // tag would resolve to an id that binds to null. If it were listed here but not there, it
      // could be bound only by callers that already know its id.
      case com.rallaro.rallaro.R.layout.act_new_trackv2: {
        return ActNewTrackv2Binding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_open_tu: {
        return ActOpenTuBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_play_media: {
        return ActPlayMediaBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_recode_save: {
        return ActRecodeSaveBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_reply_track_line: {
        return ActReplyTrackLineBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_search_location: {
        return ActSearchLocationBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_set_cover: {
        return ActSetCoverBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_share_continent: {
        return ActShareContinentBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_share_global_mode: {
        return ActShareGlobalModeBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_share_track: {
        return ActShareTrackBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_share_tree_holo: {
        return ActShareTreeHoloBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_show_large_pic: {
        return ActShowLargePicBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_show_treeholo: {
        return ActShowTreeholoBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_tag: {
        return ActTagBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_to_large_pic: {
        return ActToLargePicBinding.bind(view, bindingComponent);
      }
      // act_track, act_create_track, act_share_track and act_my_track_line share a word but are
      // four separate ids, each with its own case and binding class. The switch compares whole int
      // values, so no name prefix or shared word causes one case to match another layout.
      case com.rallaro.rallaro.R.layout.act_track: {
        return ActTrackBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_treeholo_tag: {
        return ActTreeholoTagBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_world_country: {
        return ActWorldCountryBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_world_rank: {
        return ActWorldRankBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_world_track_line: {
        return ActWorldTrackLineBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.act_world_traveler: {
        return ActWorldTravelerBinding.bind(view, bindingComponent);
      }
      // Layouts named with the activity_ prefix sit beside the act_ ones. The switch sees only
      // constant ids, so prefixes carry no meaning for matching. activity_chat and
      // activity_chat_entry are separate ids with separate binding classes, even though one name
      // begins with the other.
      case com.rallaro.rallaro.R.layout.activity_chat: {
        return ActivityChatBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.activity_chat_entry: {
        return ActivityChatEntryBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.activity_contacts: {
        return ActivityContactsBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.activity_invite_friend: {
        return ActivityInviteFriendBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.activity_map: {
        return ActivityMapBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.activity_personal_center: {
        return ActivityPersonalCenterBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.activity_sticker: {
        return ActivityStickerBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.activity_view_location: {
        return ActivityViewLocationBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.bottom_track_data: {
        return BottomTrackDataBinding.bind(view, bindingComponent);
      }
      // Dialog layouts are bound exactly like the screen layouts above: the same view argument,
      // the same component and the same static bind call, with the returned object having the
      // dialog's own binding type. This method has no way to know how the view was created, so the
      // only thing that must agree is the id passed with it.
      case com.rallaro.rallaro.R.layout.dialog_add_pic: {
        return DialogAddPicBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.dialog_add_position: {
        return DialogAddPositionBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.dialog_change_type: {
        return DialogChangeTypeBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.dialog_choose_map_style: {
        return DialogChooseMapStyleBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.dialog_edit_track: {
        return DialogEditTrackBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.dialog_input_destription: {
        return DialogInputDestriptionBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.dialog_input_publish: {
        return DialogInputPublishBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.dialog_photo_album: {
        return DialogPhotoAlbumBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.dialog_tree_holo: {
        return DialogTreeHoloBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.dialog_upload_data: {
        return DialogUploadDataBinding.bind(view, bindingComponent);
      }
      // Two name prefixes, fr_ and frg_, appear from here on. They are distinct layouts with
      // distinct ids, so fr_center_info and frg_main, for instance, are matched by separate cases
      // and neither stands in for the other.
      case com.rallaro.rallaro.R.layout.fr_capture_photo: {
        return FrCapturePhotoBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.fr_capture_voice: {
        return FrCaptureVoiceBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.fr_center_fans: {
        return FrCenterFansBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.fr_center_info: {
        return FrCenterInfoBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.fr_center_route: {
        return FrCenterRouteBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.frg_continent: {
        return FrgContinentBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.frg_footprint_bydate: {
        return FrgFootprintBydateBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.frg_footprint_byday: {
        return FrgFootprintBydayBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.frg_footprint_details: {
        return FrgFootprintDetailsBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.frg_frend_rank: {
        return FrgFrendRankBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.frg_main: {
        return FrgMainBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.frg_main_recommend_line: {
        return FrgMainRecommendLineBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.frg_main_track_line: {
        return FrgMainTrackLineBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.frg_my_line_details: {
        return FrgMyLineDetailsBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.frg_photo_album_by_date: {
        return FrgPhotoAlbumByDateBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.frg_photo_album_gallery: {
        return FrgPhotoAlbumGalleryBinding.bind(view, bindingComponent);
      }
      // frg_share_data here and frg_share_date in the next case differ by one letter, yet they are
      // two layouts with two binding classes. Swapping their binding classes while editing would
      // bind each view to the other layout's class, and the switch would give no warning because
      // both ids are valid.
      case com.rallaro.rallaro.R.layout.frg_share_data: {
        return FrgShareDataBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.frg_share_date: {
        return FrgShareDateBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.frg_share_location: {
        return FrgShareLocationBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.frg_share_mood: {
        return FrgShareMoodBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.frg_share_photo: {
        return FrgSharePhotoBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.frg_share_track: {
        return FrgShareTrackBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.frg_share_tree_date: {
        return FrgShareTreeDateBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.frg_share_weather: {
        return FrgShareWeatherBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.frg_traveler: {
        return FrgTravelerBinding.bind(view, bindingComponent);
      }
      // frg_traveler_rank here and frg_travler_rank in the next case are separate resources, each
      // with its own binding class, so both cases are needed. Removing either one would make that
      // id return null while the other keeps working.
      case com.rallaro.rallaro.R.layout.frg_traveler_rank: {
        return FrgTravelerRankBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.frg_travler_rank: {
        return FrgTravlerRankBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.frg_world_rank: {
        return FrgWorldRankBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.frg_world_track_line: {
        return FrgWorldTrackLineBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.frg_world_traveler: {
        return FrgWorldTravelerBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.header_local_track_data: {
        return HeaderLocalTrackDataBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.include_status: {
        return IncludeStatusBinding.bind(view, bindingComponent);
      }
      // Item layouts use the same path as every other entry. Because the switch keeps nothing
      // between calls, binding many views of one item layout, one call per view, gives results
      // that depend only on each call's own arguments.
      case com.rallaro.rallaro.R.layout.item_contact: {
        return ItemContactBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.item_contact_invite: {
        return ItemContactInviteBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.item_conv: {
        return ItemConvBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.item_fans: {
        return ItemFansBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.item_footprint: {
        return ItemFootprintBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.item_footprint_bydate: {
        return ItemFootprintBydateBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.item_group: {
        return ItemGroupBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.item_load_album: {
        return ItemLoadAlbumBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.item_local_data_chart: {
        return ItemLocalDataChartBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.item_recent_photo: {
        return ItemRecentPhotoBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.item_search_result: {
        return ItemSearchResultBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.item_sticker: {
        return ItemStickerBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.item_to_large_image: {
        return ItemToLargeImageBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.item_update_point: {
        return ItemUpdatePointBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.item_world_rank: {
        return ItemWorldRankBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.layout_play_view: {
        return LayoutPlayViewBinding.bind(view, bindingComponent);
      }
      // The message_ layouts are five separate ids (image, location, none, text and voice), and
      // each maps to its own binding class. Code that chooses between them must pass the id of the
      // layout actually inflated for that view, not a shared one.
      case com.rallaro.rallaro.R.layout.message_image: {
        return MessageImageBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.message_location: {
        return MessageLocationBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.message_none: {
        return MessageNoneBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.message_text: {
        return MessageTextBinding.bind(view, bindingComponent);
      }
      case com.rallaro.rallaro.R.layout.message_voice: {
        return MessageVoiceBinding.bind(view, bindingComponent);
      }
      // new_include_titlebar, like include_status earlier, is listed the same way as full screens.
      // This method binds whatever root view it is handed, so these layouts resolve by id exactly
      // as the others do.
      case com.rallaro.rallaro.R.layout.new_include_titlebar: {
        return NewIncludeTitlebarBinding.bind(view, bindingComponent);
      }
      // This layout's binding lives in the com.selsatec.uikit package, unlike every other entry, but
      // its id is still read from the com.rallaro.rallaro R class.
      case com.rallaro.rallaro.R.layout.test_activity_mrrecyclerview: {
        return TestActivityMrrecyclerviewBinding.bind(view, bindingComponent);
      }
      // The second-to-last case. Like every case above, it returns directly and does not depend on
      // its position in the list.
      case com.rallaro.rallaro.R.layout.window_choose_type: {
        return WindowChooseTypeBinding.bind(view, bindingComponent);
      }
      // The last case. The switch has no default, so any other id, including 0 and ids of layouts
      // without an entry, falls out to the return after the switch.
      case com.rallaro.rallaro.R.layout.world_track_act: {
        return WorldTrackActBinding.bind(view, bindingComponent);
      }
    }
    // Null is the only not-found signal from this method, returned for 0, for negative numbers and
    // for every layout id without a case. A caller that chains getLayoutId into this method gets
    // null whenever the tag was unknown, because getLayoutId then returns 0, and Android never
    // assigns 0 as a resource id, so 0 matches no case here.
    return null;
  }
  /**
   * The overload for several root views has no cases and returns null for every layoutId. A
   * binding for a layout given as multiple roots therefore cannot be obtained from this mapper,
   * and callers must handle null here just as for an unknown id. None of the arguments are read,
   * so a null or empty array gives the same result as a full one.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }
  /**
   * Maps the string stored as a root view's tag to the layout id it names. Each tag compared below
   * has the form "layout/" + layout name + "_0", so a tag with another prefix or suffix returns 0.
   * The result is meant to feed getDataBinder, where 0 leads to null. Each call costs one hash
   * plus at most one equals check, not a scan over all names.
   */
  int getLayoutId(String tag) {
    // This check must come before hashCode, because calling a method on a null tag would throw
    // NullPointerException. A view with no tag set therefore gets 0, the same result as an
    // unrecognized tag.
    if (tag == null) {
      return 0;
    }
    // Switch on the hash first, then confirm with equals to rule out collisions.
    final int code = tag.hashCode();
    // The int switch picks at most one candidate name in one step. The case constants are the
    // hashCode values of the tag strings tested inside them, listed in ascending order. Switch
    // labels must be distinct, so if two tag strings ever shared a hash, they would have to be
    // tested by two equals checks inside one case. Putting them in two cases would not compile.
    switch(code) {
      // Worked path for this entry: the tag "layout/act_new_trackv2_0" hashes to this case's
      // constant, equals succeeds, and R.layout.act_new_trackv2 is returned. A different string
      // that happens to share the hash reaches this same case, fails equals, hits the break and
      // falls out of the switch to return 0.
      case -2131720569: {
        if(tag.equals("layout/act_new_trackv2_0")) {
          return com.rallaro.rallaro.R.layout.act_new_trackv2;
        }
        // Leaving with break instead of returning keeps unmatched strings on the single exit path
        // at the end of the method. Every miss, whether from an unknown hash or a failed equals,
        // therefore returns 0.
        break;
      }
      case -2128894927: {
        if(tag.equals("layout/item_world_rank_0")) {
          return com.rallaro.rallaro.R.layout.item_world_rank;
        }
        break;
      }
      case -2116000901: {
        if(tag.equals("layout/act_help_feed_0")) {
          return com.rallaro.rallaro.R.layout.act_help_feed;
        }
        break;
      }
      case -2062684431: {
        if(tag.equals("layout/act_choose_share_span_0")) {
          return com.rallaro.rallaro.R.layout.act_choose_share_span;
        }
        break;
      }
      case -2059978094: {
        if(tag.equals("layout/frg_my_line_details_0")) {
          return com.rallaro.rallaro.R.layout.frg_my_line_details;
        }
        break;
      }
      case -2057093188: {
        if(tag.equals("layout/act_group_main_0")) {
          return com.rallaro.rallaro.R.layout.act_group_main;
        }
        break;
      }
      case -2016944711: {
        if(tag.equals("layout/act_set_cover_0")) {
          return com.rallaro.rallaro.R.layout.act_set_cover;
        }
        break;
      }
      case -2000703389: {
        if(tag.equals("layout/message_location_0")) {
          return com.rallaro.rallaro.R.layout.message_location;
        }
        break;
      }
      case -1934941225: {
        if(tag.equals("layout/act_world_traveler_0")) {
          return com.rallaro.rallaro.R.layout.act_world_traveler;
        }
        break;
      }
      case -1918973638: {
        if(tag.equals("layout/frg_share_photo_0")) {
          return com.rallaro.rallaro.R.layout.frg_share_photo;
        }
        break;
      }
      case -1876539243: {
        if(tag.equals("layout/dialog_input_destription_0")) {
          return com.rallaro.rallaro.R.layout.dialog_input_destription;
        }
        break;
      }
      case -1864800677: {
        if(tag.equals("layout/act_choose_month_0")) {
          return com.rallaro.rallaro.R.layout.act_choose_month;
        }
        break;
      }
      case -1864476639: {
        if(tag.equals("layout/frg_photo_album_by_date_0")) {
          return com.rallaro.rallaro.R.layout.frg_photo_album_by_date;
        }
        break;
      }
      case -1861910464: {
        if(tag.equals("layout/item_contact_invite_0")) {
          return com.rallaro.rallaro.R.layout.item_contact_invite;
        }
        break;
      }
      case -1845919338: {
        if(tag.equals("layout/frg_main_track_line_0")) {
          return com.rallaro.rallaro.R.layout.frg_main_track_line;
        }
        break;
      }
      case -1839808324: {
        if(tag.equals("layout/frg_share_weather_0")) {
          return com.rallaro.rallaro.R.layout.frg_share_weather;
        }
        break;
      }
      case -1761927892: {
        if(tag.equals("layout/item_conv_0")) {
          return com.rallaro.rallaro.R.layout.item_conv;
        }
        break;
      }
      // This tag resolves to test_activity_mrrecyclerview, the same id that getDataBinder binds
      // with the class imported from the other package. Tag lookup and binding therefore agree for
      // this layout as they do for the rest.
      case -1702032318: {
        if(tag.equals("layout/test_activity_mrrecyclerview_0")) {
          return com.rallaro.rallaro.R.layout.test_activity_mrrecyclerview;
        }
        break;
      }
      case -1688972616: {
        if(tag.equals("layout/item_fans_0")) {
          return com.rallaro.rallaro.R.layout.item_fans;
        }
        break;
      }
      case -1665528067: {
        if(tag.equals("layout/world_track_act_0")) {
          return com.rallaro.rallaro.R.layout.world_track_act;
        }
        break;
      }
      case -1657573648: {
        if(tag.equals("layout/header_local_track_data_0")) {
          return com.rallaro.rallaro.R.layout.header_local_track_data;
        }
        break;
      }
      case -1648892318: {
        if(tag.equals("layout/activity_map_0")) {
          return com.rallaro.rallaro.R.layout.activity_map;
        }
        break;
      }
      case -1627403104: {
        if(tag.equals("layout/act_reply_track_line_0")) {
          return com.rallaro.rallaro.R.layout.act_reply_track_line;
        }
        break;
      }
      case -1626938050: {
        if(tag.equals("layout/act_share_global_mode_0")) {
          return com.rallaro.rallaro.R.layout.act_share_global_mode;
        }
        break;
      }
      case -1559157795: {
        if(tag.equals("layout/act_edit_position_0")) {
          return com.rallaro.rallaro.R.layout.act_edit_position;
        }
        break;
      }
      case -1549467339: {
        if(tag.equals("layout/act_open_tu_0")) {
          return com.rallaro.rallaro.R.layout.act_open_tu;
        }
        break;
      }
      case -1533989498: {
        if(tag.equals("layout/act_treeholo_tag_0")) {
          return com.rallaro.rallaro.R.layout.act_treeholo_tag;
        }
        break;
      }
      // frg_share_data here and frg_share_date in the next case have close but distinct hash
      // constants, so they are two labels. The equals check inside each case still makes the final
      // decision, so the one-letter difference between the tags maps each one to its own layout
      // id.
      case -1520165340: {
        if(tag.equals("layout/frg_share_data_0")) {
          return com.rallaro.rallaro.R.layout.frg_share_data;
        }
        break;
      }
      case -1520161496: {
        if(tag.equals("layout/frg_share_date_0")) {
          return com.rallaro.rallaro.R.layout.frg_share_date;
        }
        break;
      }
      case -1516662993: {
        if(tag.equals("layout/act_my_footprint_0")) {
          return com.rallaro.rallaro.R.layout.act_my_footprint;
        }
        break;
      }
      case -1502033442: {
        if(tag.equals("layout/item_search_result_0")) {
          return com.rallaro.rallaro.R.layout.item_search_result;
        }
        break;
      }
      case -1468279426: {
        if(tag.equals("layout/bottom_track_data_0")) {
          return com.rallaro.rallaro.R.layout.bottom_track_data;
        }
        break;
      }
      case -1448059378: {
        if(tag.equals("layout/item_load_album_0")) {
          return com.rallaro.rallaro.R.layout.item_load_album;
        }
        break;
      }
      case -1439352231: {
        if(tag.equals("layout/dialog_input_publish_0")) {
          return com.rallaro.rallaro.R.layout.dialog_input_publish;
        }
        break;
      }
      case -1411073933: {
        if(tag.equals("layout/act_share_continent_0")) {
          return com.rallaro.rallaro.R.layout.act_share_continent;
        }
        break;
      }
      case -1410512289: {
        if(tag.equals("layout/frg_footprint_bydate_0")) {
          return com.rallaro.rallaro.R.layout.frg_footprint_bydate;
        }
        break;
      }
      case -1357324373: {
        if(tag.equals("layout/dialog_add_pic_0")) {
          return com.rallaro.rallaro.R.layout.dialog_add_pic;
        }
        break;
      }
      // The tag "layout/frg_traveler_rank_0" here and "layout/frg_travler_rank_0" further down
      // name two different layouts. Each has its own case and returns its own id, so the two
      // spellings resolve to two different ids rather than one.
      case -1318581940: {
        if(tag.equals("layout/frg_traveler_rank_0")) {
          return com.rallaro.rallaro.R.layout.frg_traveler_rank;
        }
        break;
      }
      case -1300413835: {
        if(tag.equals("layout/act_choose_date_0")) {
          return com.rallaro.rallaro.R.layout.act_choose_date;
        }
        break;
      }
      case -1286514875: {
        if(tag.equals("layout/act_to_large_pic_0")) {
          return com.rallaro.rallaro.R.layout.act_to_large_pic;
        }
        break;
      }
      case -1249719759: {
        if(tag.equals("layout/frg_share_mood_0")) {
          return com.rallaro.rallaro.R.layout.frg_share_mood;
        }
        break;
      }
      case -1164841591: {
        if(tag.equals("layout/act_show_treeholo_0")) {
          return com.rallaro.rallaro.R.layout.act_show_treeholo;
        }
        break;
      }
      case -1153874483: {
        if(tag.equals("layout/frg_footprint_byday_0")) {
          return com.rallaro.rallaro.R.layout.frg_footprint_byday;
        }
        break;
      }
      case -1151808311: {
        if(tag.equals("layout/dialog_choose_map_style_0")) {
          return com.rallaro.rallaro.R.layout.dialog_choose_map_style;
        }
        break;
      }
      case -1091526936: {
        if(tag.equals("layout/dialog_change_type_0")) {
          return com.rallaro.rallaro.R.layout.dialog_change_type;
        }
        break;
      }
      case -1060100061: {
        if(tag.equals("layout/act_global_track_line_0")) {
          return com.rallaro.rallaro.R.layout.act_global_track_line;
        }
        break;
      }
      case -1017181855: {
        if(tag.equals("layout/act_map_byday_0")) {
          return com.rallaro.rallaro.R.layout.act_map_byday;
        }
        break;
      }
      case -999861437: {
        if(tag.equals("layout/act_input_city_0")) {
          return com.rallaro.rallaro.R.layout.act_input_city;
        }
        break;
      }
      case -953835463: {
        if(tag.equals("layout/dialog_edit_track_0")) {
          return com.rallaro.rallaro.R.layout.dialog_edit_track;
        }
        break;
      }
      case -886295086: {
        if(tag.equals("layout/act_my_photo_album_0")) {
          return com.rallaro.rallaro.R.layout.act_my_photo_album;
        }
        break;
      }
      case -870140961: {
        if(tag.equals("layout/frg_travler_rank_0")) {
          return com.rallaro.rallaro.R.layout.frg_travler_rank;
        }
        break;
      }
      case -852283606: {
        if(tag.equals("layout/item_contact_0")) {
          return com.rallaro.rallaro.R.layout.item_contact;
        }
        break;
      }
      case -815617439: {
        if(tag.equals("layout/frg_traveler_0")) {
          return com.rallaro.rallaro.R.layout.frg_traveler;
        }
        break;
      }
      case -761686007: {
        if(tag.equals("layout/item_footprint_0")) {
          return com.rallaro.rallaro.R.layout.item_footprint;
        }
        break;
      }
      case -686556206: {
        if(tag.equals("layout/act_my_fans_0")) {
          return com.rallaro.rallaro.R.layout.act_my_fans;
        }
        break;
      }
      case -674645626: {
        if(tag.equals("layout/act_localtrack_details_0")) {
          return com.rallaro.rallaro.R.layout.act_localtrack_details;
        }
        break;
      }
      case -663874312: {
        if(tag.equals("layout/act_world_track_line_0")) {
          return com.rallaro.rallaro.R.layout.act_world_track_line;
        }
        break;
      }
      case -637256890: {
        if(tag.equals("layout/message_voice_0")) {
          return com.rallaro.rallaro.R.layout.message_voice;
        }
        break;
      }
      case -612752309: {
        if(tag.equals("layout/act_create_track_0")) {
          return com.rallaro.rallaro.R.layout.act_create_track;
        }
        break;
      }
      case -424129915: {
        if(tag.equals("layout/frg_main_recommend_line_0")) {
          return com.rallaro.rallaro.R.layout.frg_main_recommend_line;
        }
        break;
      }
      case -413897030: {
        if(tag.equals("layout/activity_personal_center_0")) {
          return com.rallaro.rallaro.R.layout.activity_personal_center;
        }
        break;
      }
      case -350010676: {
        if(tag.equals("layout/act_choose_bg_0")) {
          return com.rallaro.rallaro.R.layout.act_choose_bg;
        }
        break;
      }
      case -341910948: {
        if(tag.equals("layout/frg_continent_0")) {
          return com.rallaro.rallaro.R.layout.frg_continent;
        }
        break;
      }
      case -339112555: {
        if(tag.equals("layout/item_local_data_chart_0")) {
          return com.rallaro.rallaro.R.layout.item_local_data_chart;
        }
        break;
      }
      case -271977457: {
        if(tag.equals("layout/activity_contacts_0")) {
          return com.rallaro.rallaro.R.layout.activity_contacts;
        }
        break;
      }
      case -259954139: {
        if(tag.equals("layout/act_my_photo_album_gallery_0")) {
          return com.rallaro.rallaro.R.layout.act_my_photo_album_gallery;
        }
        break;
      }
      case -202620665: {
        if(tag.equals("layout/item_sticker_0")) {
          return com.rallaro.rallaro.R.layout.item_sticker;
        }
        break;
      }
      case -174428043: {
        if(tag.equals("layout/act_myfootprint_details_0")) {
          return com.rallaro.rallaro.R.layout.act_myfootprint_details;
        }
        break;
      }
      case -147105449: {
        if(tag.equals("layout/act_my_footprint_mapall_0")) {
          return com.rallaro.rallaro.R.layout.act_my_footprint_mapall;
        }
        break;
      }
      case -102740222: {
        if(tag.equals("layout/act_more_local_trip_0")) {
          return com.rallaro.rallaro.R.layout.act_more_local_trip;
        }
        break;
      }
      case -86779140: {
        if(tag.equals("layout/fr_capture_photo_0")) {
          return com.rallaro.rallaro.R.layout.fr_capture_photo;
        }
        break;
      }
      case -77387025: {
        if(tag.equals("layout/frg_share_location_0")) {
          return com.rallaro.rallaro.R.layout.frg_share_location;
        }
        break;
      }
      case -5539307: {
        if(tag.equals("layout/activity_view_location_0")) {
          return com.rallaro.rallaro.R.layout.activity_view_location;
        }
        break;
      }
      case 66350043: {
        if(tag.equals("layout/act_recode_save_0")) {
          return com.rallaro.rallaro.R.layout.act_recode_save;
        }
        break;
      }
      case 78114250: {
        if(tag.equals("layout/act_share_tree_holo_0")) {
          return com.rallaro.rallaro.R.layout.act_share_tree_holo;
        }
        break;
      }
      case 81756447: {
        if(tag.equals("layout/include_status_0")) {
          return com.rallaro.rallaro.R.layout.include_status;
        }
        break;
      }
      case 143693652: {
        if(tag.equals("layout/activity_chat_0")) {
          return com.rallaro.rallaro.R.layout.activity_chat;
        }
        break;
      }
      case 201659902: {
        if(tag.equals("layout/fr_center_route_0")) {
          return com.rallaro.rallaro.R.layout.fr_center_route;
        }
        break;
      }
      case 264512329: {
        if(tag.equals("layout/window_choose_type_0")) {
          return com.rallaro.rallaro.R.layout.window_choose_type;
        }
        break;
      }
      case 306201852: {
        if(tag.equals("layout/act_world_rank_0")) {
          return com.rallaro.rallaro.R.layout.act_world_rank;
        }
        break;
      }
      case 331815866: {
        if(tag.equals("layout/act_my_track_line_0")) {
          return com.rallaro.rallaro.R.layout.act_my_track_line;
        }
        break;
      }
      case 332695805: {
        if(tag.equals("layout/item_footprint_bydate_0")) {
          return com.rallaro.rallaro.R.layout.item_footprint_bydate;
        }
        break;
      }
      case 372228133: {
        if(tag.equals("layout/act_import_local_notice_0")) {
          return com.rallaro.rallaro.R.layout.act_import_local_notice;
        }
        break;
      }
      case 498572263: {
        if(tag.equals("layout/dialog_upload_data_0")) {
          return com.rallaro.rallaro.R.layout.dialog_upload_data;
        }
        break;
      }
      // A root view tagged "layout/act_about_0" lands here, passes equals and yields
      // R.layout.act_about. Passing that id with the same view to getDataBinder then returns an
      // ActAboutBinding. The tag "layout/act_about_1" would fail this equals check, and no case
      // tests that string, so it returns 0.
      case 549574124: {
        if(tag.equals("layout/act_about_0")) {
          return com.rallaro.rallaro.R.layout.act_about;
        }
        break;
      }
      case 556656649: {
        if(tag.equals("layout/item_group_0")) {
          return com.rallaro.rallaro.R.layout.item_group;
        }
        break;
      }
      case 598236557: {
        if(tag.equals("layout/act_choose_photo_0")) {
          return com.rallaro.rallaro.R.layout.act_choose_photo;
        }
        break;
      }
      case 606497335: {
        if(tag.equals("layout/act_export_0")) {
          return com.rallaro.rallaro.R.layout.act_export;
        }
        break;
      }
      case 610767470: {
        if(tag.equals("layout/frg_world_traveler_0")) {
          return com.rallaro.rallaro.R.layout.frg_world_traveler;
        }
        break;
      }
      case 630811666: {
        if(tag.equals("layout/item_update_point_0")) {
          return com.rallaro.rallaro.R.layout.item_update_point;
        }
        break;
      }
      case 645569839: {
        if(tag.equals("layout/message_image_0")) {
          return com.rallaro.rallaro.R.layout.message_image;
        }
        break;
      }
      case 676867114: {
        if(tag.equals("layout/act_track_0")) {
          return com.rallaro.rallaro.R.layout.act_track;
        }
        break;
      }
      case 712609578: {
        if(tag.equals("layout/frg_footprint_details_0")) {
          return com.rallaro.rallaro.R.layout.frg_footprint_details;
        }
        break;
      }
      case 746122341: {
        if(tag.equals("layout/act_my_photo_details_0")) {
          return com.rallaro.rallaro.R.layout.act_my_photo_details;
        }
        break;
      }
      case 748072063: {
        if(tag.equals("layout/act_create_group_0")) {
          return com.rallaro.rallaro.R.layout.act_create_group;
        }
        break;
      }
      case 790116266: {
        if(tag.equals("layout/dialog_add_position_0")) {
          return com.rallaro.rallaro.R.layout.dialog_add_position;
        }
        break;
      }
      case 801740316: {
        if(tag.equals("layout/act_hot_topic_0")) {
          return com.rallaro.rallaro.R.layout.act_hot_topic;
        }
        break;
      }
      case 809580890: {
        if(tag.equals("layout/activity_invite_friend_0")) {
          return com.rallaro.rallaro.R.layout.activity_invite_friend;
        }
        break;
      }
      case 849364537: {
        if(tag.equals("layout/act_tag_0")) {
          return com.rallaro.rallaro.R.layout.act_tag;
        }
        break;
      }
      case 863633244: {
        if(tag.equals("layout/act_play_media_0")) {
          return com.rallaro.rallaro.R.layout.act_play_media;
        }
        break;
      }
      case 882492490: {
        if(tag.equals("layout/dialog_tree_holo_0")) {
          return com.rallaro.rallaro.R.layout.dialog_tree_holo;
        }
        break;
      }
      case 918694218: {
        if(tag.equals("layout/act_share_track_0")) {
          return com.rallaro.rallaro.R.layout.act_share_track;
        }
        break;
      }
      case 990276551: {
        if(tag.equals("layout/activity_chat_entry_0")) {
          return com.rallaro.rallaro.R.layout.activity_chat_entry;
        }
        break;
      }
      case 1112972583: {
        if(tag.equals("layout/new_include_titlebar_0")) {
          return com.rallaro.rallaro.R.layout.new_include_titlebar;
        }
        break;
      }
      case 1113707382: {
        if(tag.equals("layout/frg_frend_rank_0")) {
          return com.rallaro.rallaro.R.layout.frg_frend_rank;
        }
        break;
      }
      case 1137622524: {
        if(tag.equals("layout/fr_capture_voice_0")) {
          return com.rallaro.rallaro.R.layout.fr_capture_voice;
        }
        break;
      }
      case 1148857043: {
        if(tag.equals("layout/frg_main_0")) {
          return com.rallaro.rallaro.R.layout.frg_main;
        }
        break;
      }
      case 1169266451: {
        if(tag.equals("layout/frg_world_rank_0")) {
          return com.rallaro.rallaro.R.layout.frg_world_rank;
        }
        break;
      }
      case 1169788401: {
        if(tag.equals("layout/layout_play_view_0")) {
          return com.rallaro.rallaro.R.layout.layout_play_view;
        }
        break;
      }
      case 1173836973: {
        if(tag.equals("layout/fr_center_fans_0")) {
          return com.rallaro.rallaro.R.layout.fr_center_fans;
        }
        break;
      }
      case 1200800865: {
        if(tag.equals("layout/dialog_photo_album_0")) {
          return com.rallaro.rallaro.R.layout.dialog_photo_album;
        }
        break;
      }
      case 1258553364: {
        if(tag.equals("layout/act_local_track_data_chart_0")) {
          return com.rallaro.rallaro.R.layout.act_local_track_data_chart;
        }
        break;
      }
      case 1271488027: {
        if(tag.equals("layout/fr_center_info_0")) {
          return com.rallaro.rallaro.R.layout.fr_center_info;
        }
        break;
      }
      case 1274581414: {
        if(tag.equals("layout/message_none_0")) {
          return com.rallaro.rallaro.R.layout.message_none;
        }
        break;
      }
      case 1351429515: {
        if(tag.equals("layout/act_search_location_0")) {
          return com.rallaro.rallaro.R.layout.act_search_location;
        }
        break;
      }
      case 1393116149: {
        if(tag.equals("layout/act_local_track_data_0")) {
          return com.rallaro.rallaro.R.layout.act_local_track_data;
        }
        break;
      }
      case 1427579975: {
        if(tag.equals("layout/act_show_large_pic_0")) {
          return com.rallaro.rallaro.R.layout.act_show_large_pic;
        }
        break;
      }
      case 1437433435: {
        if(tag.equals("layout/message_text_0")) {
          return com.rallaro.rallaro.R.layout.message_text;
        }
        break;
      }
      case 1545315656: {
        if(tag.equals("layout/act_world_country_0")) {
          return com.rallaro.rallaro.R.layout.act_world_country;
        }
        break;
      }
      case 1558455287: {
        if(tag.equals("layout/frg_share_tree_date_0")) {
          return com.rallaro.rallaro.R.layout.frg_share_tree_date;
        }
        break;
      }
      case 1564574723: {
        if(tag.equals("layout/act_input_descripton_0")) {
          return com.rallaro.rallaro.R.layout.act_input_descripton;
        }
        break;
      }
      case 1610720131: {
        if(tag.equals("layout/activity_sticker_0")) {
          return com.rallaro.rallaro.R.layout.activity_sticker;
        }
        break;
      }
      case 1704772235: {
        if(tag.equals("layout/act_feedback_details_0")) {
          return com.rallaro.rallaro.R.layout.act_feedback_details;
        }
        break;
      }
      case 1903893011: {
        if(tag.equals("layout/frg_share_track_0")) {
          return com.rallaro.rallaro.R.layout.frg_share_track;
        }
        break;
      }
      case 1925790159: {
        if(tag.equals("layout/frg_world_track_line_0")) {
          return com.rallaro.rallaro.R.layout.frg_world_track_line;
        }
        break;
      }
      case 1990710749: {
        if(tag.equals("layout/frg_photo_album_gallery_0")) {
          return com.rallaro.rallaro.R.layout.frg_photo_album_gallery;
        }
        break;
      }
      case 1995378630: {
        if(tag.equals("layout/item_recent_photo_0")) {
          return com.rallaro.rallaro.R.layout.item_recent_photo;
        }
        break;
      }
      case 2074264424: {
        if(tag.equals("layout/act_choose_conver_0")) {
          return com.rallaro.rallaro.R.layout.act_choose_conver;
        }
        break;
      }
      // This is the largest constant in the list; the ascending order is kept throughout, but a
      // switch matches by value, so a new tag's case works wherever it is placed as long as its
      // constant is not already used.
      case 2143772939: {
        if(tag.equals("layout/item_to_large_image_0")) {
          return com.rallaro.rallaro.R.layout.item_to_large_image;
        }
        break;
      }
      // Tags whose hash matches none of the listed constants land here and break to the common
      // return, without any equals call being made.
      default: {
        break;
      }
    }
    // 0 is the not-found value for both a failed equals and an unmatched hash, so callers cannot
    // tell those two cases apart. Either way, the tag names no layout known to this mapper.
    return 0;
  }
  /**
   * Maps a numeric property id to its name by position in InnerBrLookup.sKeys: id 0 gives "_all",
   * id 1 gives "bean", and id 16 gives "user". The table holds 17 entries, so valid ids run from 0
   * through 16, and anything else returns null.
   */
  String convertBrIdToString(int id) {
    // Both ends are checked because an array access outside 0 to length-1 would throw
    // ArrayIndexOutOfBoundsException. With 17 names, both id -1 and id 17 return null instead.
    // Comparing against sKeys.length rather than a fixed count keeps this check correct if names
    // are added to or removed from the table.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    // Returns the array element itself, so the same id gives the same String object on every call,
    // and no string is built per lookup.
    return InnerBrLookup.sKeys[id];
  }
  /**
   * A nested holder class. Under Java's class-initialization rules, its static array is created
   * the first time sKeys is accessed, which here means the first convertBrIdToString call, not
   * when DataBinderMapper is loaded or instantiated.
   */
  private static class InnerBrLookup {
    /**
     * Each name's position in the array is its id. The names are in ascending character order,
     * with "_all" first because '_' sorts before lowercase letters. Inserting a name anywhere but
     * the end shifts every later name to a new id: adding one between "bean" and "contact" would
     * make id 2 return the new name instead of "contact". Duplicates are not rejected, so a
     * repeated name would be returned for two ids.
     */
    static String[] sKeys = new String[]{
      "_all",
      "bean",
      "contact",
      "conv",
      "failed",
      "footprint",
      "fromSelf",
      "group",
      "index",
      "mapbean",
      "message",
      "model",
      "presenter",
      "sending",
      "showUser",
      "status",
      "user"};
  }
}

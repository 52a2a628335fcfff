/*
 * Builds and runs the app's exit-confirmation dialog. onCreate picks one of three kinds of
 * content: a no-ad layout, a mediated native ad view, or a self-promoted image ad whose layout
 * depends on orientation and image shape. initViews then wires whichever views that layout
 * contains and sizes the ad image to the screen. Button clicks come back through small listener
 * classes. Closing by back, No or Yes always goes through dismissExit, which resets
 * ExitManager.exitShowing, notifies the ExitListener and shows the banner again when the config
 * flag allows.
 */
package ad.core;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kg.utils.ExitListener;
import com.kg.utils.model.SelfAdData;
import com.kg.utils.model.SelfImageInfo;
import com.kg.utils.utils.AdSize;

public class ExitDialog extends Dialog
{
	//常规exit
	private ImageView adImageView;
	private ImageView triangleImageView;
	private TextView contentTextView;
	/**
	 * Offer chosen by setupSelfAdLayout. It stays null for native and no-ad layouts, and it is
	 * what the show event and the click handler receive.
	 */
	private SelfAdData adData;
	private SelfImageInfo selfImage;
	/**
	 * Mediation entry whose type and name select the layout. It is null when the dialog is built
	 * with only a listener.
	 */
	private AdData adInfo;
	private View noButton;
	private View moreButton;
	private View yesButton;
	private View bottomLayout;

	//native exit
	private BannerAdapter nativeAd;
	private RelativeLayout nativeLayout;
	private Context context;

	/**
	 * Set by one of the setup methods; initViews compares it with fixed names to choose image
	 * scaling and button sizing. On the no-ad paths it stays null, which gives no image scaling
	 * but still counts as a non-matching name for landscape buttons.
	 */
	private String layoutName;

	public ExitListener exitListener; // 退出状态的Listener

	/**
	 * True only for the listener-only constructor, which skips all ad selection.
	 */
	private boolean useDefaultLayout;

	public ExitDialog(Context context, AdData adInfo, BannerAdapter nativeAd, ExitListener listener) {
		super(context, ResourceHelper.getStyleId("kg_dialog"));

		this.context = context;
		this.adInfo = adInfo;
		this.nativeAd = nativeAd;
		this.useDefaultLayout = false;
		this.exitListener=listener;
	}
	
	public ExitDialog(Context context, ExitListener listener) {
		super(context, ResourceHelper.getStyleId("kg_dialog"));

		this.context = context;
		this.useDefaultLayout = true;
		this.exitListener=listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Failures while choosing or binding a layout are logged rather than thrown out of
		// onCreate.
		try {
			if (this.useDefaultLayout) {
				//如果没有广告
				String layoutId = AdUnitIds.exitNoAdId();
				setContentView(ResourceHelper.getLayoutId(layoutId));
			} else {
				//中介自渲染广告
				if (AdApp.TYPE_SELF.equals(adInfo.type) && nativeAd != null) {
					// nextAd is requested only after the current native view has been moved into
					// this dialog.
					setupNativeLayout();
					
					NativeAdManager.getInstance().nextAd();
				} 
				//自身广告
				else if ("self".equals(adInfo.name)) {
					// Reached when the entry is not native-with-adapter; the name self selects a
					// house offer, and any other name gets the no-ad layout.
					setupSelfAdLayout(); 
				} 
				else {
					String layoutId = AdUnitIds.exitNoAdId();
					setContentView(ResourceHelper.getLayoutId(layoutId));
				}
			}
	
			// Runs for every branch; each view lookup may return null, so only views present in
			// the chosen layout are wired.
			initViews();
			
		} catch (Exception e) {
			AdLog.log("exitDialog onCreate e", e);
		}
	}

	/**
	 * One method serves all exit layouts by looking up every known id and skipping missing views.
	 * It reads selfImage and adData, so setupSelfAdLayout must already have run for a self ad.
	 */
	private void initViews() {
		adImageView = (ImageView) this.findViewById(ResourceHelper.getViewId("adImageView"));
		triangleImageView = (ImageView) this.findViewById(ResourceHelper.getViewId("triangleImageView"));
		contentTextView = (TextView) this.findViewById(ResourceHelper.getViewId("exitContentTextView"));
		noButton = this.findViewById(ResourceHelper.getViewId("noBtn"));
		moreButton = this.findViewById(ResourceHelper.getViewId("moreBtn"));
		yesButton = this.findViewById(ResourceHelper.getViewId("yesBtn"));
		bottomLayout = this.findViewById(ResourceHelper.getViewId("bottomLayout"));
		
		if (triangleImageView != null) {
			triangleImageView.setImageResource(ResourceHelper.getDrawableId(AdUnitIds.triangleId()));
		}
		
		if (adImageView != null) {
			// selfImage is null for native or no-ad layouts, which then load no image.
			if (adImageView != null && selfImage != null) {
				// res is pointed at the chosen image before loading it, so the adData given to the
				// show event and the click handler carries this image.
				adData.res = selfImage.b;
				AdApp.getInstance().loadImage(AppConfig.buildUrl(AdApp.IMAGE_BASE_URL, selfImage.b), adImageView);
			}
			
			adImageView.setOnClickListener(new ExitDialogAdClickListener(this));
			
			if (adInfo != null) {
				EventManager.getInstance().onEvent("exit", adInfo.type, "show", adData);
			}
		}
		
		if (contentTextView != null) {
			contentTextView.setText(ResourceHelper.getString("kg_exit_tip_text"));
		}
		
		
		//布置横屏/竖屏
		boolean isLandscapeLayout = false;
		// On landscape screens the buttons get a fixed 136 by 52 dp, except for layout
		// kg_exit_l_s_1, which keeps its XML sizes.
		if (ScreenHelper.isLandscape(getContext()) && !"kg_exit_l_s_1".equals(layoutName)) {
			isLandscapeLayout = true;
		}
		
		if (noButton != null) {
			if (isLandscapeLayout) {
				noButton.getLayoutParams().width = (int) ScreenHelper.dp(getContext(), 136.0F);
				noButton.getLayoutParams().height = (int) ScreenHelper.dp(getContext(), 52.0F);
			}
			
			noButton.setOnClickListener(new ExitDialogNoClickListener(this));
		}
		
		if (moreButton != null) {
			if (isLandscapeLayout) {
				moreButton.getLayoutParams().width = (int) ScreenHelper.dp(getContext(), 136.0F);
				moreButton.getLayoutParams().height = (int) ScreenHelper.dp(getContext(), 52.0F);
			}
			
			moreButton.setVisibility(View.VISIBLE);
			// The more button is shown only when there are offers; otherwise it is hidden.
			if (SelfAdManager.getInstance().hasOffer()) {
				moreButton.setOnClickListener(new ExitDialogMoreClickListener(this));
			} else {
				moreButton.setVisibility(View.GONE); // 隐藏
			}
		}
		
		if (yesButton != null) {
			if (isLandscapeLayout) {
				yesButton.getLayoutParams().width = (int) ScreenHelper.dp(getContext(), 136.0F);
				yesButton.getLayoutParams().height = (int) ScreenHelper.dp(getContext(), 52.0F);
			}
			
			yesButton.setOnClickListener(new ExitDialogYesClickListener(this));
		}
		
		// Each branch fits the image, at a fixed 1024x500, 480x854 or 500x500 aspect, inside 90%
		// of screen width and 80% of height. If that box is wider than the image aspect, height
		// sets the scale; otherwise width does. Example, 1920 by 1080: the box is 1728 by 864; its
		// ratio 2.0 is below 1024/500 = 2.048, so scale = 1728/1024 = 1.6875 and the image becomes
		// 1728 by 843.
		if ("kg_exit_l_l_1".equals(layoutName)) {
			ViewGroup.LayoutParams layoutParams = adImageView.getLayoutParams();
			int maxWidth = (int) (ScreenHelper.getScreenWidth(getContext()) * 0.9F);
			int maxHeight = (int) (ScreenHelper.getScreenHeight(getContext()) * 0.8F);
			float scale = 0.0F;
			if (maxWidth * 1.0F / (maxHeight * 1.0F) > 1024.0F / 500.0F) {
				scale = maxHeight * 1.0F / 500.0F;
			} else {
				scale = maxWidth * 1.0F / 1024.0F;
			}
			layoutParams.width = (int) (1024.0F * scale);
			layoutParams.height = (int) (scale * 500.0F);
		} else if ("kg_exit_l_p_1".equals(layoutName)) {
			ViewGroup.LayoutParams layoutParams = adImageView.getLayoutParams();
			int maxWidth = (int) (ScreenHelper.getScreenWidth(getContext()) * 0.9F);
			int maxHeight = (int) (ScreenHelper.getScreenHeight(getContext()) * 0.8F);
			float scale = 0.0F;
			if (maxWidth * 1.0F / (maxHeight * 1.0F) > 480.0F / 854.0F) {
				scale = maxHeight * 1.0F / 854.0F;
			} else {
				scale = maxWidth * 1.0F / 480.0F;
			}
			layoutParams.width = (int) (480.0F * scale);
			layoutParams.height = (int) (scale * 854.0F);
		} else if ("kg_exit_p_p_1".equals(layoutName)) {
			ViewGroup.LayoutParams layoutParams = adImageView.getLayoutParams();
			int maxWidth = (int) (ScreenHelper.getScreenWidth(getContext()) * 0.9F);
			int maxHeight = (int) (ScreenHelper.getScreenHeight(getContext()) * 0.8F);
			float scale = 0.0F;
			if (maxWidth * 1.0F / (maxHeight * 1.0F) > 480.0F / 854.0F) {
				scale = maxHeight * 1.0F / 854.0F;
			} else {
				scale = maxWidth * 1.0F / 480.0F;
			}
			layoutParams.width = (int) (480.0F * scale);
			layoutParams.height = (int) (scale * 854.0F);
		} else if ("kg_exit_p_l_1".equals(layoutName)) {
			ViewGroup.LayoutParams layoutParams = adImageView.getLayoutParams();
			int maxWidth = (int) (ScreenHelper.getScreenWidth(getContext()) * 0.9F);
			int maxHeight = (int) (ScreenHelper.getScreenHeight(getContext()) * 0.8F);
			float scale = 0.0F;
			if (maxWidth * 1.0F / (maxHeight * 1.0F) > 1024.0F / 500.0F) {
				scale = maxHeight * 1.0F / 500.0F;
			} else {
				scale = maxWidth * 1.0F / 1024.0F;
			}
			layoutParams.width = (int) (1024.0F * scale);
			layoutParams.height = (int) (scale * 500.0F);
		} else if ("kg_exit_p_s_1".equals(layoutName)) {
			// Here the width box is 80% too, and the 1:1 aspect lets the smaller limit set both
			// sides. Example, 1080 by 1920: limits are 864 and 1536, ratio 0.5625 < 1, so scale is
			// 1.728 and the image is 864 by 864.
			ViewGroup.LayoutParams layoutParams = adImageView.getLayoutParams();
			int maxWidth = (int) (ScreenHelper.getScreenWidth(getContext()) * 0.8F);
			int maxHeight = (int) (ScreenHelper.getScreenHeight(getContext()) * 0.8F);
			float scale = 0.0F;
			if (maxWidth * 1.0F / (maxHeight * 1.0F) > 500.0F / 500.0F) {
				scale = maxHeight * 1.0F / 500.0F;
			} else {
				scale = maxWidth * 1.0F / 500.0F;
			}
			layoutParams.width = (int) (500.0F * scale);
			layoutParams.height = (int) (scale * 500.0F);
		}
	}

	/**
	 * Picks a landscape or portrait container layout, moves the adapter's view into it and resizes
	 * the ad to a share of the screen. Orientations other than landscape get the portrait layout,
	 * but only landscape and portrait call resizeAd.
	 */
	private void setupNativeLayout() {
		//获取活动方向
		Configuration conf = context.getResources().getConfiguration();
		if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) // 横屏
		{
			layoutName = "kg_exit_native_l";
		} else if (conf.orientation == Configuration.ORIENTATION_PORTRAIT) // 竖屏
		{
			layoutName = "kg_exit_native_p";
		} else {
			layoutName = "kg_exit_native_p";
		}
		setContentView(ResourceHelper.getLayoutId(layoutName));
		nativeLayout = (RelativeLayout) findViewById(ResourceHelper.getViewId("nativeLayout"));

		nativeLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		View nativeView = nativeAd.getView();
		// A view can have only one parent, so addView would throw if the native view were still
		// attached to its earlier container.
		if (nativeView != null && nativeView.getParent() != null) {
			((ViewGroup)nativeView.getParent()).removeView(nativeView);
		}
		nativeLayout.addView(nativeView);
		if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) // 横屏
		{
			// Landscape uses 90% of width by 60% of height; portrait uses 50% of height, e.g. 1080
			// by 1920 gives 972 by 960.
			nativeAd.resizeAd((int) (AdSize.getWidthPixels() * 0.9), (int) (AdSize.getHeightPixels() * 0.6));
		} else if (conf.orientation == Configuration.ORIENTATION_PORTRAIT) // 竖屏
		{
			nativeAd.resizeAd((int) (AdSize.getWidthPixels() * 0.9), (int) (AdSize.getHeightPixels() * 0.5));
		}
		// The banner is hidden while the native exit shows; dismissExit shows it again under the
		// same flag.
		if (AdConfigManager.getInstance().exitBannerEnabled == 1) {
			BannerManager.getInstance().hideBanner(null); // 自渲染退出时隐藏Banner
		}
	}

	/**
	 * Chooses the exit offer and a layout for it, starting from the no-ad layout. That is replaced
	 * only when an offer with an exit image exists, the screen is landscape or portrait, and the
	 * image's code a is l, p or s; every other case keeps the no-ad layout. It fills adData and
	 * selfImage for initViews.
	 */
	public void setupSelfAdLayout() {
		adData = SelfAdStore.getInstance().getOffer(AdApp.TYPE_SELF, "exit");

		layoutName = AdUnitIds.exitNoAdId();
		
		if (adData != null) {
			selfImage = adData.getRandomImageByExit();
			if (selfImage != null) {
				Configuration conf = context.getResources().getConfiguration();
				
				// The code is first mapped to an index and then to a layout; an unknown code
				// leaves -1, which matches no case.
				if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) // 横屏
				{
					int position = -1;
					switch (selfImage.a) {
					case "l": // 横版大图
						position = 0;
						break;
					case "p": // 横屏竖版图
						position = 1;
						break;
					case "s": // 小图
						position = 2;
						break;
					default:
						break;
					}
					switch (position) {
					case 0:
						layoutName = AdUnitIds.exitLandscapeLargeId();
						break;
					case 1:
						layoutName = AdUnitIds.exitLandscapePortraitId();
						break;
					case 2:
						layoutName = AdUnitIds.exitLandscapeSmallId();
						break;
					}
				} else if (conf.orientation == Configuration.ORIENTATION_PORTRAIT) // 竖屏
				{
					int position = -1;
					switch (selfImage.a) {
					case "l": // 竖屏横版图
						position = 0;
						break;
					case "p": // 竖版大图
						position = 1;
						break;
					case "s": // 小图
						position = 2;
						break;
					default:
						break;
					}
					switch (position) {
					case 0:
						layoutName = AdUnitIds.exitPortraitLandscapeId();
						break;
					case 1:
						layoutName = AdUnitIds.exitPortraitPortraitId();
						break;
					case 2:
						layoutName = AdUnitIds.exitPortraitSmallId();
						break;
					}
				}
			}
		}
		//设置布局
		setContentView(ResourceHelper.getLayoutId(layoutName));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back is handled like No: the listener gets no(), and the shared flag and banner are
		// restored.
		dismissExit();
	}

	/**
	 * Single close path for back, No and Yes. The banner is shown only when exitBannerEnabled is
	 * 1, the same condition under which setupNativeLayout hid it.
	 */
	private void dismissExit() {
		ExitManager.exitShowing=false;
		if(exitListener!=null){
			exitListener.no();
		}
		if (AdConfigManager.getInstance().exitBannerEnabled == 1) {
			BannerManager.getInstance().showBanner(null, 0); // 展示banner
		}
		this.dismiss();
	}
	
	final void onNoClicked() {
		dismissExit();
	}

	/**
	 * Leaves the dialog open and opens the self-ad offers.
	 */
	final void onMoreClicked() {
		SelfAdManager.getInstance().showSelfAd(context, 0);
	}

	final void onYesClicked() {
		// Because dismissExit runs first, a Yes click delivers no() and then exit() to the
		// listener, after the dialog is dismissed.
		dismissExit();
		
		if(exitListener!=null){
			exitListener.exit();
		}
	}

	// 广告图片点击
	final void onAdClicked() {
		// Opens the offer through the shared click handler, then records a click event for this
		// entry's type.
		AdClickHandler.handleClick(context, adData, adInfo.type);
		if (adInfo != null) {
			EventManager.getInstance().onEvent("exit", adInfo.type, "click", adData);
		}
	}
}

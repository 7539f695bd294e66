/*
 * Shows one social-circle post in detail: an image pager, text or voice content, support and
 * unsupport counts, a comment count and the post date. onCreate wires the views and loads page 1
 * through SocialCircleRepository. The load result and every later event become Message codes for
 * the single handler, which updates the views on the main thread. Everything shown and acted on
 * comes from items.get(0), so each action assumes a load has produced at least one item. Edits
 * made in SocialDetailActivity come back through onActivityResult, and the back key hands the
 * edited item to the caller with result code 2.
 */
package com.elvitro.ilamp.ui.social.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.data.repository.SocialCircleRepository;
import com.elvitro.ilamp.ui.album.fragment.HackyViewPager;
import com.elvitro.ilamp.ui.album.fragment.ImageFragment;
import com.elvitro.ilamp.ui.bean.AppShareBean;
import com.elvitro.ilamp.ui.report.AudioUrlResolver;
import com.elvitro.ilamp.ui.utils.DateUtils;
import com.elvitro.ilamp.ui.utils.Dialogs;
import com.elvitro.ilamp.ui.utils.VoiceRecorder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SocialDetailItemActivity extends android.support.v4.app.FragmentActivity {

	private TextView yearText,dateText;
	private TextView monthText,timeText,contentText,supportText,unSupportText,messageText,remarksText;
	private ImageView menuImage;
	private RelativeLayout supportRelative,messageRelative,shareRelative,unSupportRelative;
	private HackyViewPager pager;
	private LinearLayout bottomLayout,dateLayout,audioLayout,textLayout,bigAudioLayout,smallAudioLayout;
	/**
	 * Image URLs of the first item. The same list object is handed to ImagePagerAdapter, so the
	 * adapter and the save action read one list.
	 */
	private ArrayList<String> imageUrls=new ArrayList<String>();
	private DisplayImageOptions options;

	
	/**
	 * Items from the last load, replaced in place when results arrive. Index 0 is the post on
	 * screen.
	 */
	public ArrayList<AppShareBean> items;
	private String appId, phoneNumber;
	/**
	 * Position received from the caller. It is returned unchanged with the result on back, so the
	 * caller can locate its row.
	 */
	private int listPosition=0;
	/**
	 * Holds "no" until message 10 sets it to "yes". Only "yes" makes onKeyDown send a result.
	 */
	private String dataChanged="no";
	private Dialogs.SocialDetailDialog shareDialog;
	private ImagePagerAdapter adapter;
	private VoiceRecorder inputDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.social_detail_item_activity_layout);
		
		yearText=(TextView)findViewById(R.id.yearText);
		dateText=(TextView)findViewById(R.id.dateText);
		monthText=(TextView)findViewById(R.id.monthText);
		timeText=(TextView)findViewById(R.id.timeText);
		contentText=(TextView)findViewById(R.id.contentText);
		supportText=(TextView)findViewById(R.id.supportText);
		menuImage=(ImageView)findViewById(R.id.menuImageView);
		unSupportText=(TextView)findViewById(R.id.unSupportText);
		messageText=(TextView)findViewById(R.id.messageText);
		supportRelative=(RelativeLayout)findViewById(R.id.supportRelative);
		messageRelative=(RelativeLayout)findViewById(R.id.messageRelative);
		shareRelative=(RelativeLayout)findViewById(R.id.shareRelative);
		unSupportRelative=(RelativeLayout)findViewById(R.id.unSupportRelative);
		bottomLayout=(LinearLayout)findViewById(R.id.bottomLy);
		dateLayout=(LinearLayout)findViewById(R.id.dateLinearly);
		//语音图层
		audioLayout=(LinearLayout)findViewById(R.id.audioLinearLayout);
		//文字图层
		textLayout=(LinearLayout)findViewById(R.id.textLinearLayout);
		//语音播放点击事件
		bigAudioLayout=(LinearLayout)findViewById(R.id.bigAudioLy);
		smallAudioLayout=(LinearLayout)findViewById(R.id.smallAudioLy);
		//语音播放时间
		remarksText=(TextView)findViewById(R.id.remarksText);
		
		supportRelative.setOnClickListener(new OptionClickListener());
		messageRelative.setOnClickListener(new OptionClickListener());
		shareRelative.setOnClickListener(new OptionClickListener());
		unSupportRelative.setOnClickListener(new OptionClickListener());
		menuImage.setOnClickListener(new OptionClickListener());
		pager = (HackyViewPager) findViewById(R.id.pager);
		
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.social_default_image) //设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.social_default_image)//设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.social_default_image) //设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(false)//设置下载的图片是否缓存在内存中
		.cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.resetViewBeforeLoading(true)//设置图片在下载前是否重置，复位
		.build();
		
		// Plays the resolved voice files for messages 14 and 15.
		inputDialog=new VoiceRecorder(this);
		shareDialog=new Dialogs.SocialDetailDialog(this);
		// One listener class handles both the screen's buttons and the dialog's buttons, choosing
		// the action by view id.
		shareDialog.cancelButton.setOnClickListener(new OptionClickListener());
		shareDialog.collectButton.setOnClickListener(new OptionClickListener());
		shareDialog.deleteButton.setOnClickListener(new OptionClickListener());
		shareDialog.saveButton.setOnClickListener(new OptionClickListener());
		shareDialog.saveButton.setOnClickListener(new OptionClickListener());
		// Both audio views play the voice of item 0.
		bigAudioLayout.setOnClickListener(new AudioClickListener(0,0));
		smallAudioLayout.setOnClickListener(new AudioClickListener(0,0));
		
		Intent intent=getIntent();
		appId=intent.getStringExtra("USER_SOCAIL_APPID");
		phoneNumber=intent.getStringExtra("USER_SOCAIL_PHONE_NUMBER");
		// Defaults to 0 when the caller sets no position.
		listPosition=intent.getIntExtra("LISTVIEW_POSITION",0);
		
		items=new ArrayList<AppShareBean>();
		// Loading is asynchronous, so items stays empty until the handler receives message 1.
		loadPage(1);
	}

	 public void loadPage(final int pageNumber) {
		 // Both callbacks run on the main thread because of observeOn. They still forward their
		 // outcome to the handler as message 1 or 0.
		 SocialCircleRepository.getSocialCircle(
	             phoneNumber, 1, pageNumber, null, true, appId)
	             .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
	             .subscribe(this::showItems, this::showError);
	 }
	 
	 /**
	  * 显示详细信息内容
	  * @param items
	  */
	 void showItems(List items){
		 Message m=new Message();
		 m.what=1;
		 // The repository gives SocialCirclePublishBean; read the same fields again as AppShareBean.
		 m.obj=new Gson().fromJson(new Gson().toJson(items), new TypeToken<ArrayList<AppShareBean>>(){}.getType());
		 handler.sendMessage(m);
	 }
	 /**
	  * 显示错误信息
	  * @param error
	  */
	 void showError(Throwable error) {
	        Logger.d(error);
	        Message m = new Message();
	        m.what = 0;
	        handler.sendMessage(m);
	    }
	 
	 @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 0 with result 2 is handled. The returned item replaces the one at the
		// returned position, which defaults to 0 and is 0 when sent from OptionClickListener.
		// Message 10 then recounts and marks the data as changed.
		if (requestCode== 0) {
			if (resultCode == 2) {
				AppShareBean appShareBean=(AppShareBean)data.getSerializableExtra("USER_ITEM_INFO");
				int position=data.getIntExtra("LISTVIEW_POSITION",0);
				items.set(position,appShareBean);
				handler.sendEmptyMessage(10);
			}
		}
	}
	 /**
	  * 当点击返回按钮时，传逻辑至上个页面更新数据，当没有数据改变时，不执行操作
	  *
	  */
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // On back, a result with code 2 carries listPosition and item 0, but only after message
		 // 10 has run. Otherwise the activity just finishes with the slide-right animation.
		 if(keyCode==KeyEvent.KEYCODE_BACK){
			 if(dataChanged.equals("yes")){
				 Intent data=new Intent();
				 data.putExtra("LISTVIEW_POSITION", listPosition);
				 AppShareBean appShareBean=items.get(0);
				 if(appShareBean!=null){
					 data.putExtra("USER_ITEM_INFO", appShareBean);
				 }
				 setResult(2,data);
			 }
			 finish();
			 overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		 }
		return false;
	 }

	/**
	 * 当showItems（）方法执行完毕过后，
	 * 显示数据详细内容
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			// Codes are 0 for a failed load, 1 for a loaded list, 3 for a plain toast, 10 for a
			// recount after an edit, 11 and 12 for the collect outcome, and 14 and 15 for playing
			// a voice file. This class never sends 3, 14 or 15; the handler is passed to
			// AudioUrlResolver. The switch runs before super.dispatchMessage.
			switch (msg.what) {
				case 0:
					Toast.makeText(SocialDetailItemActivity.this, "获取失败", Toast.LENGTH_LONG).show();
					break;
				// An empty list shows nothing; otherwise index 0 drives everything shown below, and
				// the other items are only kept in items.
				case 1:
					// Clearing first keeps items equal to the latest result instead of growing
					// across loads.
					items.clear();
					ArrayList<AppShareBean> list=(ArrayList<AppShareBean>)msg.obj;
					for(int i=0;i<list.size();i++){
						items.add(list.get(i));
					}
					if(list.isEmpty()){
						break;
					}
					// Pages are set up only when item 0 has at least one URL. With none, the pager
					// keeps whatever adapter it already had.
					ArrayList<AppShareBean.AppShareUrl> urls=list.get(0).getShareUrls();
					if(urls.size()>=1){
						for(int i=0;i<urls.size();i++){
							imageUrls.add(urls.get(i).getUrl());
						}
						adapter=new ImagePagerAdapter(getSupportFragmentManager(),imageUrls);
						pager.setAdapter(adapter);
						pager.setCurrentItem(0);
					}
					String appType=items.get(0).getAppType();
					contentText.setText(appType);
					// A content value ending in ".amr" is treated as a voice post. The audio layer
					// replaces the text layer, and remarksText shows the app name followed by an
					// apostrophe.
					if(appType.endsWith(".amr")){
						audioLayout.setVisibility(View.VISIBLE);
						textLayout.setVisibility(View.GONE);
						remarksText.setText(items.get(0).getAppName()+"'");
					}else{
						audioLayout.setVisibility(View.GONE);
						textLayout.setVisibility(View.VISIBLE);
					}
					ArrayList<AppShareBean.AppShareThing> things=list.get(0).getShareThings();
					if(things.size()==0){
						
					}
					// Each thing named "2" adds to support and each named "-1" adds to unsupport;
					// other names are ignored. For example, names "2","2","-1","0" show 2 and 1.
					int supportFlag=0,unsupportFlag=0;
					for(int j=0;j<things.size();j++){
						AppShareBean.AppShareThing appShareThing=things.get(j);
						if(appShareThing.getName().equals("2")){
							supportFlag++;
						}else if(appShareThing.getName().equals("-1")){
							unsupportFlag++;
						}
					}
					supportText.setText(String.valueOf(supportFlag));
					unSupportText.setText(String.valueOf(unsupportFlag));
					
					int messageSize=list.get(0).getShareComments().size();
					messageText.setText(String.valueOf(messageSize));
					
					String appIcon=items.get(0).getAppIcon();
					// appIcon must parse as a long, or Long.parseLong throws
					// NumberFormatException. DateUtils splits that number into the year, Chinese
					// month, day and time texts.
					DateUtils.DateParts dateParts = new DateUtils.DateParts(Long.parseLong(appIcon));
					yearText.setText(dateParts.getYear());
					monthText.setText(dateParts.getChineseMonth());
					dateText.setText(dateParts.getDay());
					timeText.setText(dateParts.getTime());
					break;
				case 3:
					Toast.makeText(getApplicationContext(), "点赞或踩成功", Toast.LENGTH_SHORT).show();
					break;
				case 10:
					// Uses the same counting as case 1, but on the item that onActivityResult has
					// just replaced in items.
					ArrayList<AppShareBean.AppShareThing> thingList=items.get(0).getShareThings();
					if(thingList.size()==0){
					}
					int support=0,unsupport=0;
					for(int j=0;j<thingList.size();j++){
						AppShareBean.AppShareThing appShareThing=thingList.get(j);
						if(appShareThing.getName().equals("2")){
							support++;
						}else if(appShareThing.getName().equals("-1")){
							unsupport++;
						}
					}
					supportText.setText(String.valueOf(support));
					unSupportText.setText(String.valueOf(unsupport));
					
					int size=items.get(0).getShareComments().size();
					messageText.setText(String.valueOf(size));
					 
					 // Marks the item as edited so that back returns it to the caller.
					 dataChanged="yes";
					break;
				// Collect failures arrive here and are shown to the user.
				case 11:
					String str=(String)msg.obj;
					Toast.makeText(SocialDetailItemActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
					break;
				case 12:
					// Success uses a custom centred toast built from social_tip_dialog, not a
					// plain text toast.
					LayoutInflater infa=LayoutInflater.from(SocialDetailItemActivity.this);
					View view=infa.inflate(R.layout.social_tip_dialog, null);
					TextView title=(TextView)view.findViewById(R.id.titleText);
					title.setText("收藏成功");
					Toast toast=new Toast(SocialDetailItemActivity.this);
					toast.setDuration(Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0,0);
					toast.setView(view);
					toast.show();
					break;
				case 14:
					String parisomExtension=(String)msg.obj;
					// Case 14 plays the file and then switches to the speakerphone. Case 15 plays
					// it and then restores the audio mode.
					inputDialog.playVoice(parisomExtension);
					inputDialog.enableSpeakerphone();
					break;
				case 15:
					String noParisomExtension=(String)msg.obj;
					inputDialog.playVoice(noParisomExtension);
					inputDialog.restoreAudioMode();
					break;
			}
			super.dispatchMessage(msg);
		}
	};
	/**
	 * 内部单击事件监听类
	 */
	public class OptionClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.shareRelative://分享操作
				case R.id.supportRelative://点赞操作
				case R.id.messageRelative://评论操作
				case R.id.unSupportRelative://踩
					// All four bar actions open SocialDetailActivity for item 0 under request code
					// 0, so the result comes back to onActivityResult. The item's app URL is sent
					// under the phone-number key.
					Intent intent=new Intent(SocialDetailItemActivity.this, SocialDetailActivity.class);
					//获取id和手机号
					intent.putExtra("APP_ID", items.get(0).getAppId());
					intent.putExtra("USER_SOCAIL_PHONE_NUMBER",items.get(0).getAppUrl());
					intent.putExtra("LISTVIEW_POSITION", 0);
					startActivityForResult(intent, 0);
					break;
				case R.id.menuImageView://menu点击Image
					shareDialog.show();
					break;
				case R.id.cancleButton://取消按钮
					shareDialog.dismiss();
					break;
				// Only shows the tip and closes the dialog; items and the pager are left as they
				// are.
				case R.id.deleteButton://删除按钮
					//提示
					LayoutInflater infla=LayoutInflater.from(SocialDetailItemActivity.this);
					View v1=infla.inflate(R.layout.social_tip_dialog, null);
					TextView text=(TextView)v1.findViewById(R.id.titleText);
					text.setText("删除图片成功");
					Toast toast1=new Toast(SocialDetailItemActivity.this);
					toast1.setDuration(Toast.LENGTH_SHORT);
					toast1.setGravity(Gravity.CENTER, 0, 0);
					toast1.setView(v1);
					toast1.show();
					//关闭Dialog窗口
					shareDialog.dismiss();
					break;
				case R.id.collectButton://收藏按钮
					shareDialog.dismiss();
					String imageId=items.get(0).getAppId();
					String imageUrl=items.get(0).getAppUrl();
					// The collect call's result or error goes to postCollectResult or
					// postCollectError, which turn it into message 12 or 11.
					SocialCircleRepository.addToCollection(imageId, imageUrl, 1)
		            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
		            .subscribe(this::postCollectResult, this::postCollectError);
					break;
				case R.id.saveButton://保存按钮
					ScannerUtils scanner=new ScannerUtils(SocialDetailItemActivity.this);
					//ViewPager会预加载相邻页,当前页以ViewPager为准
					int current=pager.getCurrentItem();
					// The index is bounds-checked. With three URLs, page 1 saves imageUrls.get(1),
					// while an index of 3 or more gives null, and then nothing is saved and the
					// dialog stays open.
					String imgUrl=current<imageUrls.size()?imageUrls.get(current):null;
					if(imgUrl!=null){
						// loadImage loads the image in the background and saves it once loaded.
						ImageLoader.getInstance().loadImage(imgUrl, new SimpleImageLoadingListener(){
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								// The save runs in the loader's completion callback. If loading
								// fails, no file is written and no toast appears.
								scanner.saveBitmap(SocialDetailItemActivity.this, loadedImage, ScannerUtils.ScannerType.MEDIA);
							}
						});
						shareDialog.dismiss();
					}else{
						
					}
					break;
			}
		}
		/**
		* 当收藏某个图片时，提示是否收藏成功*/
		void postCollectResult(ResponseWrapper wrapper){
			// The wrapper is attached as obj, but case 12 shows the same success tip whatever the
			// wrapper contains.
			Message m = new Message();
			m.what = 12;
			m.obj=wrapper;
			handler.sendMessage(m);
		}
		/**
		 * 当收藏出错时*/
		void postCollectError(Throwable error) {
			Logger.d(error);
            Message m = new Message();
            m.what = 11;
            handler.sendMessage(m);
		}
	}
	/**
	 * 内部ViewPager适配器
	 *
	 */
	private class ImagePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

		/**
		 * Index of the page most recently created by getItem. The pager builds neighbouring pages
		 * ahead, so this can differ from the page on screen.
		 */
		public int position=0;
		public ArrayList<String> urls;

		public ImagePagerAdapter(android.support.v4.app.FragmentManager fm, ArrayList<String> urls) {
			super(fm);
			this.urls = urls;
		}

		@Override
		public int getCount() {
			// A null list counts as no pages.
			return urls == null ? 0 : urls.size();
		}

		@Override
		public android.support.v4.app.Fragment getItem(int position) {
			this.position=position;
			ImageFragment fragment = ImageFragment.newInstance(urls.get(position));
			// Tapping any page toggles the bottom bar and the date header together. The bottom
			// bar's visibility alone decides whether both slide out or both slide in.
			fragment.setTapListener(new ImageFragment.TapListener() {

				@Override
				public void onTap() {
					if (bottomLayout.getVisibility() == View.VISIBLE) {
						Animation animation = AnimationUtils.loadAnimation(SocialDetailItemActivity.this,
								R.anim.push_bottom_out);
						bottomLayout.startAnimation(animation);
						bottomLayout.setVisibility(View.GONE);
						Animation animation1 = AnimationUtils.loadAnimation(SocialDetailItemActivity.this,
								R.anim.push_head_out);
						dateLayout.startAnimation(animation1);
						dateLayout.setVisibility(View.GONE);
					} else {
						Animation animation = AnimationUtils.loadAnimation(SocialDetailItemActivity.this,
								R.anim.push_bottom_in);
						bottomLayout.startAnimation(animation);
						bottomLayout.setVisibility(View.VISIBLE);
						Animation animation1 = AnimationUtils.loadAnimation(SocialDetailItemActivity.this,
								R.anim.push_head_in);
						dateLayout.startAnimation(animation1);
						dateLayout.setVisibility(View.VISIBLE);
					}
					
				}
			});
			return fragment;
		}
		/**
		 * 获取最近创建的页面的Position*/
		public int currentPosition(){
			return this.position;
		}
		
	}
    
    /**
     * 定制语音播放单击事件*/
    public class AudioClickListener implements View.OnClickListener{
    	
    	/**
    	 * Index into items whose appType is resolved; both listeners created in onCreate use 0.
    	 */
    	public int itemIndex;
    	public int columnIndex;
    	
    	public AudioClickListener(int itemIndex, int column) {
			this.itemIndex=itemIndex;
			this.columnIndex=column;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.bigAudioLy:
					//获取音频地址
					String appType=items.get(itemIndex).getAppType();
					AudioUrlResolver.resolveSpeakerAudioUrl(SocialDetailItemActivity.this,appType,handler);
					break;
				case R.id.smallAudioLy:
					//获取音频地址
					String appType1=items.get(itemIndex).getAppType();
					AudioUrlResolver.resolveEarpieceAudioUrl(SocialDetailItemActivity.this,appType1,handler);
					break;
				default:
					break;
			}
		}
    }
    /**
     * 内部工具类,主要实现本地图片保存到内存卡,
     * 通过发送广播或MediaScannerConnection促使MediaStore扫描该图片*/
    public static class ScannerUtils{
    	Context context;
		public ScannerUtils(Context context) {
			this.context=context;
		}
		
    	 /**
    	  * 通知媒体库扫描的方式*/
    	public enum ScannerType{
    		RECEIVER,MEDIA;
    	}
    	/**
    	 * 保存图片*/
    	public  void saveBitmap(Context context,Bitmap bitmap,ScannerType type){
    		// Images go to an IlampImage folder under external storage, created with its parents
    		// when missing.
    		File appDir=new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "IlampImage");
    		if(!appDir.exists()){
    			appDir.mkdirs();
    		}
    	
    		// Naming by the current milliseconds gives one file per save, but two saves in the
    		// same millisecond would write to the same file.
    		String fileName=System.currentTimeMillis()+".jpg";
    		File file=new File(appDir, fileName);
    		FileOutputStream out = null;
    		try {
				out = new FileOutputStream(file);
				// Compresses as JPEG at quality 100. On any exception the stream is closed if it
				// was opened, and the method returns before the scan and the toast.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
                out.close();
			} catch (Exception e) {
				e.printStackTrace();
				if(out!=null){
					try { out.close(); } catch (Exception ignored) {}
				}
				return;
			}
				// The scan makes the new file visible to the media store. RECEIVER sends a
				// broadcast and MEDIA uses MediaScannerConnection; the save button picks MEDIA.
				if(type==ScannerType.RECEIVER){
					sendScanBroadcast(context,file.getAbsolutePath() );
				}else if(type==ScannerType.MEDIA){
					scanMediaFile(context,file.getAbsolutePath());
				}
				if(!bitmap.isRecycled()){
					System.gc();
				}
				LayoutInflater inflater=LayoutInflater.from(context);
				View view=inflater.inflate(R.layout.social_tip_dialog, null);
				TextView title=(TextView)view.findViewById(R.id.titleText);
				title.setText("相片已保存到手机相册");
				Toast toast=new Toast(context);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0,0);
				toast.setView(view);
				toast.show();
    	}
    	
    	/**
    	 * 通过广播通知扫描文件*/
    	private void  sendScanBroadcast(Context mContext,String filePath){
    		mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
    	}
    	/**
    	 * 通过MediaScannerConnection扫描文件*/
    	private void scanMediaFile(Context mContext,String filePath){
    		// No MIME types and no completion callback are given, so the caller is not told when
    		// the scan ends.
    		MediaScannerConnection.scanFile(mContext,new String[]{filePath}, null, null);
    	}
    	
    }
}

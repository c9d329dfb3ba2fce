/*
 * Shows a looping preview of a recorded or picked video and lets the user trim it, upload it, or
 * leave. Upload runs in a fixed order: a network check, a progress dialog, a background copy into
 * the save folder, the upload, an optional sync through the VConfig listener, and finally a
 * RESULT_OK result carrying the upload JSON. videoPath is shared state. Trimming replaces it
 * through onActivityResult, and readVideoInfo refreshes the first frame, duration and size that
 * the upload later reports. Lifecycle methods pause, restart and stop playback, and cancel a
 * pending upload.
 */
package com.fenvolin.videolib.preview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;
import android.widget.VideoView;

import com.fenvolin.videolib.R;
import com.fenvolin.videolib.VConfig;
import com.fenvolin.videolib.VHelper;
import com.fenvolin.videolib.VideoLog;
import com.fenvolin.videolib.cache.LocalFileCacheUtil;
import com.fenvolin.videolib.preview.model.UploadModel;
import com.fenvolin.videolib.process.VideoEditActivity;
import com.fenvolin.videolib.process.VideoProcessorEntry;
import com.fenvolin.videolib.process.utils.ExtractVideoInfoUtils;
import com.fenvolin.videolib.process.utils.PictureUtils;
import com.fenvolin.videolib.recorder.BaseRecorderActivity;
import com.fenvolin.videolib.recorder.FileUtils;
import com.fenvolin.videolib.upload.IRequester;
import com.fenvolin.videolib.upload.IUploadCallback;
import com.fenvolin.videolib.upload.NetUtils;
import com.fenvolin.videolib.upload.UploadUtils;
import com.fenvolin.videolib.util.VideoExecutors;
import com.fenvolin.videolib.util.VideoUTUtil;
import com.fenvolin.videolib.preview.VideoUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 视频预览界面
 * 
 */
public class VideoPreviewActivity extends BaseRecorderActivity {

	private final static String TAG = VideoPreviewActivity.class.getSimpleName();

	private VideoView video;
	private View cutLayout;
	private View upload;
	private View back;

	/**
	 * Path of the video currently shown and uploaded; a trim result overwrites it.
	 */
	private String videoPath;
	private String firstFrame;
	private int videoDuration;
	private String videoFrom;
	private String videoSize;
	/**
	 * Kept so onDestroy can cancel an upload still in flight.
	 */
	private IRequester requester;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_preview);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		videoPath = getIntent().getStringExtra("video_path");
		videoFrom = getIntent().getStringExtra("video_from");
		// Without a path there is nothing to play, so video stays null; the lifecycle methods
		// null-check it for this case.
		if (TextUtils.isEmpty(videoPath)) {
			finish();
		} else {
			// Read before playback so the first frame, duration and size are ready when an upload
			// completes.
			readVideoInfo();
			video = (VideoView) findViewById(R.id.video_view);
			video.setVideoPath(videoPath);
			video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					// 播放结束后重新开始，循环播放
					video.start();
				}
			});
			cutLayout = findViewById(R.id.video_cut_layout);
			// The trimmed result comes back through onActivityResult, matched against
			// VideoProcessorEntry.REQUEST_CODE.
			cutLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 裁剪
					new VideoProcessorEntry(VideoPreviewActivity.this)
							.videoPath(videoPath)
							.minDuration(VHelper.minRecordCutDurationMs)
							.maxDuration(VHelper.maxRecordCutDurationMs)
							.videoFrom(videoFrom)
							.start(VideoEditActivity.class);
				}
			});
			upload = findViewById(R.id.upload);
			upload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!NetUtils.isNetworkConnected(VideoPreviewActivity.this)) {
						Toast.makeText(VideoPreviewActivity.this, "网络似乎存在问题，请检查后重试", Toast.LENGTH_LONG).show();
					} else {
						showProgressDialog("正在上传，请稍后...");
						// Playback is paused for the upload; each failure path below starts it
						// again.
						if (video != null && video.isPlaying()) {
							video.pause();
						}
						// The upload uses the path of the copy, not videoPath, so a failed copy
						// stops the upload before it begins.
						asyncSaveVideoToDCIM(new SaveFileCallback() {
							public void onSuccess(String filePath) {
								uploadVideo(filePath);
							}

							@Override
							public void onFail() {
								closeProgressDialog();
								Toast.makeText(VideoPreviewActivity.this, "保存本地失败，请重试！", Toast.LENGTH_LONG).show();
								if (video != null && !video.isPlaying()) {
									video.resume();
								}
							}

						});
					}
				}
			});
			back = findViewById(R.id.back);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Gallery videos can be picked again, so they leave at once; any other source
					// asks first, since the recording is lost on return.
					if (VHelper.VIDEO_FROM_GALLERY.equals(videoFrom)) {
						finish();
					} else {
						new AlertDialog.Builder(VideoPreviewActivity.this)
								.setMessage("确定返回？返回后需要重新拍摄")
								.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								})
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										finish();
									}
								})
								.setCancelable(false)
								.show();
					}
				}
			});
		}
	}

	/**
	 * On success the dialog stays open until syncVideo finishes or fails. The model combines the
	 * server's vid, uid, thumbnail and scope with the locally read duration, size and first frame.
	 */
	private void uploadVideo(final String filePath) {
		requester = UploadUtils.uploadFile(VideoPreviewActivity.this, filePath, new IUploadCallback() {
			@Override
			public void onComplete(final JSONObject json) {
				VideoLog.d(TAG, "onComplete " + json);
				Toast.makeText(VideoPreviewActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
				UploadModel uploadModel = new UploadModel();
				uploadModel.vid = json.optString("vid");
				uploadModel.uid = json.optString("uid");
				uploadModel.duration = String.valueOf(videoDuration);
				uploadModel.size = videoSize;
				uploadModel.cover_url = json.optString("thumbnail");
				uploadModel.scope = json.optString("scope");
				uploadModel.first_frame = firstFrame;
				// save local path
				LocalFileCacheUtil.getInstance(VideoPreviewActivity.this).putFilePath(uploadModel.vid, filePath);
				syncVideo(uploadModel, uploadModel.toJSON());
				if (VConfig.getInstance().mUploadVideoCallback != null) {
					VConfig.getInstance().mUploadVideoCallback.onSuccess();
				}
			}

			@Override
			public void onProgress(int progress) {
				VideoLog.d(TAG, "progress " + progress);
			}

			@Override
			public void onFail(int errorCode, Exception e) {
				closeProgressDialog();
				VideoLog.e(TAG, "onFail " + e.getMessage());
				Toast.makeText(VideoPreviewActivity.this, "上传失败，请重试！", Toast.LENGTH_SHORT).show();
				if (VConfig.getInstance().mUploadVideoCallback != null) {
					VConfig.getInstance().mUploadVideoCallback.onFail(errorCode);
				}
				Map<String, String> utMap = new HashMap<>(2);
				utMap.put("errorCode", String.valueOf(errorCode));
				// getMessage may return null, which HashMap stores as a null value.
				utMap.put("message", e.getMessage());
				VideoUTUtil.commitUt("upload_video_fail", "video_pre", utMap);
				if (video != null && !video.isPlaying()) {
					video.start();
				}
			}
		});
	}

	private void syncVideo(final UploadModel uploadModel, final String uploadJsonStr) {
		Map<String, String> videoInfo = new HashMap<>();
		videoInfo.put("vid", uploadModel.vid);
		videoInfo.put("uid", uploadModel.uid);
		videoInfo.put("duration", uploadModel.duration);
		videoInfo.put("size", uploadModel.size);
		videoInfo.put("cover_url", uploadModel.cover_url);
		videoInfo.put("scope", uploadModel.scope);
		Map<String, String> utMap = new HashMap<>(4);
		utMap.put("vid", uploadModel.vid);
		utMap.put("duration", uploadModel.duration);
		utMap.put("size", uploadModel.size);
		utMap.put("coveUrl", uploadModel.cover_url);
		// Only the gallery source maps to "1"; any other value, including null, reports "2".
		utMap.put("video_from", VHelper.VIDEO_FROM_GALLERY.equals(videoFrom) ? "1" : "2");
		VideoUTUtil.commitUt("upload_video_success", "video_pre", utMap);
		// With no sync listener, the upload alone is enough to return the result.
		if (VConfig.getInstance().mSyncVideoListener == null) {
			setResultFinish(uploadJsonStr);
		} else {
			VConfig.getInstance().mSyncVideoListener.syncVideoInfo(videoInfo, new VConfig.SyncVideoCallback() {
				@Override
				public void onSuccess() {
					setResultFinish(uploadJsonStr);
				}

				@Override
				public void onFail() {
					// The activity stays open with the video paused, so the user can press upload
					// again.
					closeProgressDialog();
					Toast.makeText(VideoPreviewActivity.this, "上传失败，请重试！", Toast.LENGTH_LONG).show();
				}
			});
		}
	}


	/**
	 * Copies the video into FileUtils' save folder on the VideoExecutors pool and reports back on
	 * the UI thread. The target keeps the source file name, so "/a/cache/v.mp4" with save folder
	 * "/b/DCIM" becomes "/b/DCIM/v.mp4". If the video already has that path, compared ignoring
	 * case, nothing is copied and the original path is reported as success.
	 */
	private void asyncSaveVideoToDCIM(SaveFileCallback callback) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				final File source = new File(videoPath);
				final String videoPathInDCIM = FileUtils.getSaveFolder().toString() + File.separator + source.getName();
				if (!videoPath.equalsIgnoreCase(videoPathInDCIM)) {
					final boolean result = FileUtils.fileCopy(videoPath, videoPathInDCIM);
					// With a null callback the copy still runs, but its result is not reported.
					if (callback != null) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (result) {
									callback.onSuccess(videoPathInDCIM);
								} else {
									callback.onFail();
								}
							}
						});
					}
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (callback != null) {
								callback.onSuccess(videoPath);
							}
						}
					});
				}
			}
		};
		VideoExecutors.getThreadPool().execute(runnable);
	}

	/**
	 * Both methods run on the UI thread; onSuccess receives the path to upload.
	 */
	interface SaveFileCallback {
		void onSuccess(String filePath);

		void onFail();
	}

	/**
	 * Closes the dialog and returns RESULT_OK with action UPLOAD_ACTION and the upload JSON under
	 * "data".
	 */
	private void setResultFinish(String uploadJsonStr) {
		closeProgressDialog();
		Intent data = new Intent(VHelper.UPLOAD_ACTION);
		data.putExtra("data", uploadJsonStr);
		setResult(Activity.RESULT_OK, data);
		finish();
		// finish() does not end this method, so cache cleanup still runs after the activity is
		// marked finishing.
		FileUtils.clearCacheFile(); // 清理缓存文件
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results from the trim screen are handled; cancellations keep the current
		// video.
		if (resultCode == Activity.RESULT_OK && requestCode == VideoProcessorEntry.REQUEST_CODE) {
			if (data != null) {
				videoPath = data.getStringExtra("video_path");
				// A trim result without a path is passed on as this activity's own result. If data
				// is null, the old path is kept and read again.
				if (TextUtils.isEmpty(videoPath)) {
					setResult(Activity.RESULT_OK, data);
					finish();
					return;
				}
			}
			readVideoInfo();
			video.setVideoPath(videoPath);
		}
	}

	/**
	 * 读取当前视频的首帧、时长和大小
	 */
	private void readVideoInfo() {
		try {
			// An exception skips the remaining reads, so duration and size keep their previous or
			// default values.
			firstFrame = PictureUtils.saveImageToCache((new ExtractVideoInfoUtils(videoPath)).extractFrame(), getCacheDir());
			videoDuration = VideoUtils.getVideoDuration(videoPath);
			videoSize = VideoUtils.getFileSizes(new File(videoPath));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Playback starts here, not in onCreate, so it starts on first show and again after every
		// pause.
		if (video != null) {
			video.start();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (video != null && video.isPlaying()) {
			video.pause();
		}
	}

	@Override
	protected void onDestroy() {
		// Playback is stopped and any running upload is cancelled so its callbacks do not fire on
		// a destroyed activity.
		if (video != null) {
			video.stopPlayback();
		}
		if (requester != null) {
			requester.cancel();
		}
		super.onDestroy();
	}

}

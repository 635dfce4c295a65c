/*
 * Drives an in-app update: it shows the update message and, when the retry button is pressed,
 * checks the network, downloads the file at url through x.http() into the app's external "update"
 * files directory, shows byte progress and offers to install the result. The download handle and
 * the resumeEnabled flag are shared between the click handlers, DownloadCallback and dismiss,
 * which cancels any running transfer. forceUpdate sets the shape of every prompt: when true, the
 * dialog cannot be cancelled, the cancel button is hidden and follow-up prompts offer only
 * confirm; otherwise each prompt also offers a cancel that closes this dialog.
 */
package com.core.sdk.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.sdk.view.common.CommonDialogCallbacks;
import com.core.sdk.view.common.CommonDialogs;
import com.core.sdk.view.dialog.BaseDialog;
import com.pelvelor.gm.en.x.common.Callback;
import com.pelvelor.gm.en.x.common.task.PriorityExecutor;
import com.pelvelor.gm.en.x.http.RequestParams;
import com.pelvelor.gm.en.x.utils.ResUtils;
import com.pelvelor.gm.en.x.utils.base.ResUtil;
import com.pelvelor.gm.en.x.utils.base.TUitls;
import com.pelvelor.gm.en.x.x;

import java.io.File;
import java.util.concurrent.Executor;

public class UpdateDialog extends BaseDialog<UpdateDialog> {
    private String url;
    private String message;
    private boolean forceUpdate;
    /**
     * Called from the dismiss listener on every close, whatever caused it.
     */
    private UpdateDismissCallback dismissCallback;

    private Button retryButton;
    private Button cancelButton;
    private TextView messageText;
    private RelativeLayout prepareLayout;
    private RelativeLayout downloadLayout;
    private ProgressBar progressBar;
    private TextView titleText;
    private TextView progressText;
    private LinearLayout buttonContainer;

    private static final int THREAD_COUNT = 2;
    /**
     * A pool of THREAD_COUNT threads owned by this dialog and handed to each request through
     * setExecutor.
     */
    private final Executor executor = new PriorityExecutor(THREAD_COUNT, true);
    // 断点续传尝试
    private boolean resumeEnabled = true;
    /**
     * Handle of the latest request from startDownload, replaced on each new start; dismiss cancels
     * whichever request it holds.
     */
    private Callback.Cancelable download;

    public interface UpdateDismissCallback {
        void onDismissed();
    }

    public UpdateDialog(Context context, boolean forceUpdate, String downloadUrl,
                        String updateMessage, UpdateDismissCallback dismissCallback) {
        super(context, false);
        this.dismissCallback = dismissCallback;
        this.forceUpdate = forceUpdate;
        this.message = updateMessage;
        this.url = downloadUrl;
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(context)
                .inflate(ResUtil.getLayoutID(ResUtils.getInstance().getLayoutStr("l_7"), context), null);
        buttonContainer = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_48"), context));
        messageText = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_49"), context));
        prepareLayout = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_50"), context));
        downloadLayout = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_51"), context));
        retryButton = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_52"), context));
        cancelButton = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_53"), context));
        progressBar = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_54"), context));
        titleText = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_55"), context));
        progressText = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_56"), context));

        // Goes with setupViews hiding the cancel button: a forced update can only close through
        // code that calls dismiss.
        if (forceUpdate) {
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        } else {
            setCanceledOnTouchOutside(true);
            setCancelable(true);
        }
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissCallback != null) {
                    dismissCallback.onDismissed();
                }
            }
        });
        return view;
    }

    @Override
    public void dismiss() {
        // download stays null until the first startDownload; after that the running request is
        // cancelled so the transfer does not outlive the dialog.
        if (download != null) {
            download.cancel();
        }
        super.dismiss();
    }

    @Override
    public void setupViews() {
        // Starts on the prompt panel; onStarted swaps in the progress panel once a request
        // actually begins.
        prepareLayout.setVisibility(View.VISIBLE);
        downloadLayout.setVisibility(View.GONE);
        if (forceUpdate) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }
        // An empty or null message keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(message)) {
            messageText.setText(message);
        }

        // Downloads start only from this button, never on show.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNetworkAndDownload();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void checkNetworkAndDownload() {
        // Resets to the prompt panel, which matters when this runs again after onError.
        prepareLayout.setVisibility(View.VISIBLE);
        downloadLayout.setVisibility(View.GONE);
        // Any network type name other than "WIFI" asks the user first; on WIFI the download starts
        // at once with the current resumeEnabled value.
        if (!TUitls.getNetWorkTypeName().equals("WIFI")) {
            // Forced: a confirm-only prompt whose confirm continues to the download. Optional:
            // confirm downloads, cancel closes the whole update dialog.
            if (forceUpdate) {
                CommonDialogs.showMessage(context, context.getString(
                        ResUtil.getStringID(ResUtils.getInstance().getStr("str_1"), context)),
                        new CommonDialogCallbacks.SimpleCallback() {
                            @Override
                            public void onConfirm() {
                                startDownload(resumeEnabled);
                            }
                        });
            } else {
                CommonDialogs.showConfirm(context, true, context.getString(
                        ResUtil.getStringID(ResUtils.getInstance().getStr("str_2"), context)),
                        new CommonDialogCallbacks.CancelableCallback() {
                            @Override
                            public void onConfirm() {
                                startDownload(resumeEnabled);
                            }

                            @Override
                            public void onCancel() {
                                dismiss();
                            }
                        });
            }
        } else {
            startDownload(resumeEnabled);
        }
    }

    /**
     * autoResume comes from resumeEnabled, true until the first error. The target is the external
     * "update" files directory plus getFileName(url), so a url ending in /game.apk saves as
     * .../update/game.apk.
     */
    private void startDownload(boolean autoResume) {
        RequestParams params = new RequestParams(url);
        // 断点续传
        params.setAutoResume(autoResume);
        // 根据content-disposition重命名
        params.setAutoRename(true);
        params.setSaveFilePath(context.getExternalFilesDir("update")
                + File.separator + UpdateUtils.getFileName(url));
        params.setExecutor(executor);
        params.setCancelFast(true);
        // Kept so dismiss can cancel this request.
        download = x.http().get(params, new DownloadCallback());
    }

    /**
     * A new instance serves each request; only onStarted, onLoading, onSuccess and onError change
     * the dialog, the other lifecycle hooks do nothing.
     */
    private class DownloadCallback implements Callback.CommonCallback<File>,
            Callback.ProgressCallback<File> {
        @Override
        public void onSuccess(final File file) {
            // Back to the prompt panel, so the retry button is reachable again while the dialog
            // stays open.
            prepareLayout.setVisibility(View.VISIBLE);
            downloadLayout.setVisibility(View.GONE);
            String message = context.getString(
                    ResUtil.getStringID(ResUtils.getInstance().getStr("str_10"), context));
            // Forced: installing is the only choice offered. Optional: installing is offered and
            // cancel closes the update dialog.
            if (forceUpdate) {
                CommonDialogs.showMessage(context, message,
                        new CommonDialogCallbacks.SimpleCallback() {
                            @Override
                            public void onConfirm() {
                                UpdateUtils.installApk(context, file);
                            }
                        });
            } else {
                CommonDialogs.showConfirm(context, true, message,
                        new CommonDialogCallbacks.CancelableCallback() {
                            @Override
                            public void onConfirm() {
                                UpdateUtils.installApk(context, file);
                            }

                            @Override
                            public void onCancel() {
                                dismiss();
                            }
                        });
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            String message = context.getString(
                    ResUtil.getStringID(ResUtils.getInstance().getStr("str_11"), context));
            if (forceUpdate) {
                CommonDialogs.showMessage(context, message,
                        new CommonDialogCallbacks.SimpleCallback() {
                            @Override
                            public void onConfirm() {
                                // Turns resume off for the rest of this dialog's life, so the
                                // retried request is made with auto-resume false instead of
                                // continuing the partial file.
                                resumeEnabled = false;
                                checkNetworkAndDownload();
                            }
                        });
            } else {
                CommonDialogs.showConfirm(context, true, message,
                        new CommonDialogCallbacks.CancelableCallback() {
                            @Override
                            public void onConfirm() {
                                resumeEnabled = false;
                                checkNetworkAndDownload();
                            }

                            @Override
                            public void onCancel() {
                                dismiss();
                            }
                        });
            }
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }

        @Override
        public void onWaiting() {
        }

        @Override
        public void onStarted() {
            // Switches from the prompt panel to the progress panel once the request begins.
            prepareLayout.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            // An answer without a content length gives no total (-1), so no share of it is shown.
            int progress = total > 0 ? (int) (current * 1.0 / total * 100) : 0;
            // Example: current 5,242,880 of total 10,485,760 gives 5242880 * 1.0 / 10485760 * 100
            // = 50.0, cast to 50.
            progressBar.setProgress(progress);
            // With those numbers the text reads "5MB/10MB"; with an unknown total only the
            // downloaded size, such as "5MB", is shown.
            String result = UpdateUtils.formatSize(current) + (total > 0 ? "/" + UpdateUtils.formatSize(total) : "");
            progressText.setText(result);
        }
    }
}

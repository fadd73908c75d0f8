package com.dratefen.dms.app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.dratefen.dms.app.CommonDialog;
import com.dratefen.dms.app.R;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and constants and keeps no per-dialog state, so each call builds its
 * own view and dialog, and every listener captures that call's own final locals.
 */
public class DialogHelper {
	
	private static final String TAG = DialogHelper.class.getSimpleName();

	/**
	 * Shows the resource string as the body with an empty title; because the arguments are
	 * Context, String and String, this binds to the messageBox overload that returns the dialog,
	 * and the returned dialog is dropped.
	 */
	public static void alert(Context context, int id) {
		messageBox(context, "", context.getResources().getString(id));
	}
	
	/**
	 * Both ids go through the context's resources before any view is built, so an id with no
	 * string makes getString throw Resources.NotFoundException and no dialog appears.
	 */
	public static void alert(Context context, int titleId, int messageId) {
		messageBox(context, context.getResources().getString(titleId), context.getResources().getString(messageId));
	}
	
	/**
	 * Same as the two-id alert, but the dialog is handed back, so the caller can dismiss it early
	 * or attach more listeners.
	 */
	public static AlertDialog messageBox(Context context, int titleId, int messageId) {
		return messageBox(context, context.getResources().getString(titleId), context.getResources().getString(messageId));
	}

	/**
	 * Falls back to the class's YES and NO codes, so the handler tells the answers apart by
	 * msg.what being 80001 or 80002.
	 */
	public static void sysConfirm(Context context, int messageId, final Handler resHandler) {
		sysConfirm(context, messageId, resHandler, YES, NO);
	}
	public static void sysConfirm(Context context, int messageId, final Handler resHandler, final int yesWhat, final int noWhat) {
		sysConfirm(context, context.getResources().getString(messageId), resHandler, yesWhat, noWhat);
	}
	/**
	 * Uses a stock platform AlertDialog instead of the bottom layout, with the shared info title,
	 * the given text as the message, and ok and cancel buttons whose clicks are posted to
	 * resHandler.
	 */
	public static void sysConfirm(Context context, final String contents, final Handler resHandler, final int yesWhat, final int noWhat) {

		AlertDialog.Builder dialog;
		// Builder(Context, int) with a theme exists only from API 14, so older devices get the
		// one-argument builder and the default theme.
		if (android.os.Build.VERSION.SDK_INT >= 14) {
			dialog = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		} else {
			dialog = new AlertDialog.Builder(context);
		}
		dialog.setTitle(context.getResources().getString(R.string.common_info_title));
		dialog.setMessage(contents);
		dialog.setPositiveButton(context.getResources().getString(R.string.common_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Posts yesWhat with a null obj. A platform dialog button closes the dialog on its
				// own, which is why this listener and the negative one below never call dismiss.
				Message message = Message.obtain(resHandler, yesWhat,null);
				message.sendToTarget();
			}
		});

		dialog.setNegativeButton(context.getResources().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Message message = Message.obtain(resHandler, noWhat,null);
				message.sendToTarget();
			}
		});

		dialog.show();
	}

	/**
	 * The empty title is passed through unchanged. The caller's listeners are attached directly to
	 * the buttons, so the dialog stays open until the caller dismisses the instance returned here.
	 */
	public static AlertDialog confirm(Context context, int messageId, OnClickListener yesListener, OnClickListener noListener) {
		return confirm(context, "", context.getResources().getString(messageId), yesListener, noListener);
	}
	public static AlertDialog confirm(Context context, int titleId, int messageId, OnClickListener yesListener, OnClickListener noListener) {
		return confirm(context, context.getResources().getString(titleId), context.getResources().getString(messageId), yesListener, noListener);
	}

	/**
	 * Shows contents in the bottom layout's confirm row and returns the dialog. Nothing in this
	 * method dismisses it; the supplied yes and no listeners receive only the clicked View.
	 */
	public static AlertDialog confirm(Context context, String title, String contents, OnClickListener yesListener, OnClickListener noListener) {

		// Inflated with no parent, so visibility and text can be changed on the detached view
		// before it becomes the dialog's content.
		View view = View.inflate(context, R.layout.common_bottom_dialog, null);

		if ("".equals(title)) {
			view.findViewById(R.id.commonBottomDialogTitleLayout).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.commonBottomDialogTitleLayout).setVisibility(View.GONE);
		}

		// The contents view is forced visible and given a ScrollingMovementMethod, so text longer
		// than the view's height can be scrolled inside it instead of growing the dialog.
		view.findViewById(R.id.commonBottomDialogContentsTextView).setVisibility(View.VISIBLE);
		((TextView)view.findViewById(R.id.commonBottomDialogContentsTextView)).setText(contents);


		// TODO 메세지가 길어졌을 때 어떻게 할것인가???
		((TextView)view.findViewById(R.id.commonBottomDialogContentsTextView)).setSelected(true);
		((TextView)view.findViewById(R.id.commonBottomDialogContentsTextView)).setMovementMethod(new ScrollingMovementMethod());

		// Builder.show() both creates and displays the dialog with the bottom-dialog style. The
		// window exists only from here on, which is why the background and the content view are
		// set after this call, not on the builder.
		Builder d = new Builder(context, R.style.BottomDialog_CommonDialog);
		final AlertDialog dialog = d.show();
		// The ColorDrawable's alpha byte is zero, so the window background is fully transparent
		// and only what the inflated layout itself draws is visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0000FF00));

		// Replaces the builder's default content with the inflated view. The dialog.findViewById
		// calls below search this view, so moving them above this line would make them return null
		// and the setOnClickListener calls would throw.
		dialog.setContentView(view);

		// The caller's listeners are the only behaviour the buttons get; a null listener leaves
		// that button doing nothing when pressed.
		dialog.findViewById(R.id.commonBottomDialogNoButton).setOnClickListener(noListener);
		dialog.findViewById(R.id.commonBottomDialogYesButton).setOnClickListener(yesListener);

		return dialog;
	}

	/**
	 * Uses YES and NO as the posted what codes and an empty title.
	 */
	public static void confirm(Context context, int textId, Handler resHandler) {
		confirm(context, "", context.getResources().getString(textId), resHandler, YES, NO);
	}
	/**
	 * Lets the caller pick its own what codes so they cannot clash with other messages its handler
	 * already receives.
	 */
	public static void confirm(Context context, int textId, Handler resHandler, int yesWhat, int NoWhat) {
		confirm(context, "", context.getResources().getString(textId), resHandler, yesWhat, NoWhat);
	}

	public static void confirm(Context context, int titleId, int messageId, Handler resHandler, int yesWhat, int NoWhat) {
		confirm(context, context.getResources().getString(titleId), context.getResources().getString(messageId), resHandler, yesWhat, NoWhat);
	}

	/**
	 * The single string is passed in the contents position with an empty title, so despite its
	 * name it appears as the body text.
	 */
	public static void confirm(Context context, final String title, final Handler resHandler, int yesWhat, int NoWhat) {
		confirm(context, "", title, resHandler, yesWhat, NoWhat);
	}
	/**
	 * Same view setup as the listener-based confirm, except that each button closes the dialog
	 * itself and then posts its what code to resHandler.
	 */
	public static void confirm(final Context context, final String title, final String contents, final Handler resHandler, final int yesWhat, final int noWhat) {

		View view = View.inflate(context, R.layout.common_bottom_dialog, null);

		if ("".equals(title)) {
			view.findViewById(R.id.commonBottomDialogTitleLayout).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.commonBottomDialogTitleLayout).setVisibility(View.GONE);
		}

		view.findViewById(R.id.commonBottomDialogContentsTextView).setVisibility(View.VISIBLE);
		((TextView)view.findViewById(R.id.commonBottomDialogContentsTextView)).setText(contents);


		// TODO 메세지가 길어졌을 때 어떻게 할것인가???
		((TextView)view.findViewById(R.id.commonBottomDialogContentsTextView)).setSelected(true);
		((TextView)view.findViewById(R.id.commonBottomDialogContentsTextView)).setMovementMethod(new ScrollingMovementMethod());

		Builder d = new Builder(context, R.style.BottomDialog_CommonDialog);
		final AlertDialog dialog = d.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0000FF00));

		dialog.setContentView(view);

		// The No message carries the dialog as obj, while the Yes handler below sends a null obj,
		// so only a NO reply lets the receiver reach the dialog instance.
		dialog.findViewById(R.id.commonBottomDialogNoButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Dismissing before posting means the dialog is already closing when the handler
				// runs, because sendToTarget queues the message on the handler's looper instead of
				// running it straight away.
				dialog.dismiss();
				Message message = Message.obtain(resHandler, noWhat, dialog);
				message.sendToTarget();
			}
		});

		dialog.findViewById(R.id.commonBottomDialogYesButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				Message message = Message.obtain(resHandler, yesWhat, null);
				message.sendToTarget();
			}
		});
	}

	/**
	 * A shorter variant with no title handling and no scrolling: the title row is left as the
	 * layout has it, and the No and Yes labels are overwritten with the shared cancel and ok
	 * strings.
	 */
	public static void confirmYN(final Context context, final String contents, final Handler resHandler, final int yesWhat, final int noWhat) {

		View view = View.inflate(context, R.layout.common_bottom_dialog, null);

		view.findViewById(R.id.commonBottomDialogContentsTextView).setVisibility(View.VISIBLE);
		((TextView)view.findViewById(R.id.commonBottomDialogContentsTextView)).setText(contents);

		Builder d = new Builder(context, R.style.BottomDialog_CommonDialog);
		final AlertDialog dialog = d.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0000FF00));

		// The relabelling below goes through dialog.findViewById, so it has to come after this
		// call that installs the view.
		dialog.setContentView(view);

		((TextView) dialog.findViewById(R.id.commonBottomDialogNoTextView)).setText(context.getString(R.string.common_cancel));
		((TextView) dialog.findViewById(R.id.commonBottomDialogYesTextView)).setText(context.getString(R.string.common_ok));

		// No posts noWhat with the dialog as obj and Yes posts yesWhat with null, the same as the
		// handler-based confirm.
		dialog.findViewById(R.id.commonBottomDialogNoButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				Message message = Message.obtain(resHandler, noWhat, dialog);
				message.sendToTarget();
			}
		});

		dialog.findViewById(R.id.commonBottomDialogYesButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				Message message = Message.obtain(resHandler, yesWhat, null);
				message.sendToTarget();
			}
		});
	}

	/**
	 * Default what codes. The handler overloads that take no explicit codes post these, and both
	 * JSON overloads post them for every button, so a receiver compares msg.what with these
	 * constants.
	 */
	public static final int YES = 80001;
	public static final int NO = 80002;
	public static final int CANCEL = 80003;

	/**
	 * Uses YES, NO and CANCEL as the what codes for the Confirm, Delete and Cancel buttons, with
	 * an empty title.
	 */
	public static void confirm3button(final Context context, int textId, Handler resHandler) {
		confirm3button(context, "", context.getResources().getString(textId), resHandler, YES, NO, CANCEL);
	}
	public static void confirm3button(final Context context, int textId, Handler resHandler, int yesWhat, int NoWhat, int cancelWhat) {
		confirm3button(context, "", context.getResources().getString(textId), resHandler, yesWhat, NoWhat, cancelWhat);
	}

	public static void confirm3button(final Context context, int titleId, int textId, Handler resHandler, int yesWhat, int NoWhat, int cancelWhat) {
		confirm3button(context, context.getResources().getString(titleId), context.getResources().getString(textId), resHandler, yesWhat, NoWhat, cancelWhat);
	}

	/**
	 * As with the matching confirm overload, the string parameter named title becomes the body
	 * text and the title stays empty.
	 */
	public static void confirm3button(final Context context, final String title, final Handler resHandler, int yesWhat, int NoWhat, int cancelWhat) {
		confirm3button(context, "", title, resHandler, yesWhat, NoWhat, cancelWhat);
	}
	/**
	 * Shows the three-button row. Confirm posts yesWhat and Delete posts noWhat, each with a null
	 * obj, and Cancel posts cancelWhat with the dialog as obj; every button dismisses first.
	 */
	public static void confirm3button(final Context context, final String title, final String contents, final Handler resHandler, final int yesWhat, final int noWhat, final int cancelWhat) {

		View view = View.inflate(context, R.layout.common_bottom_dialog, null);

		if ("".equals(title)) {
			view.findViewById(R.id.commonBottomDialogTitleLayout).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.commonBottomDialogTitleLayout).setVisibility(View.GONE);
		}

		view.findViewById(R.id.commonBottomDialogContentsTextView).setVisibility(View.VISIBLE);
		((TextView)view.findViewById(R.id.commonBottomDialogContentsTextView)).setText(contents);


		// TODO 메세지가 길어졌을 때 어떻게 할것인가???
		((TextView)view.findViewById(R.id.commonBottomDialogContentsTextView)).setSelected(true);
		((TextView)view.findViewById(R.id.commonBottomDialogContentsTextView)).setMovementMethod(new ScrollingMovementMethod());

		Builder d = new Builder(context, R.style.BottomDialog_CommonDialog);
		final AlertDialog dialog = d.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0000FF00));

		dialog.setContentView(view);

		// These rows are switched on the dialog after setContentView, so the alert and confirm
		// rows are hidden and only the three-button row is shown.
		dialog.findViewById(R.id.commonBottomDialogConfirmLayout).setVisibility(View.GONE);
		dialog.findViewById(R.id.commonBottomDialogAlertLayout).setVisibility(View.GONE);
		dialog.findViewById(R.id.commonBottomDialog3ButtonLayout).setVisibility(View.VISIBLE);

		dialog.findViewById(R.id.commonBottomDialogConfirmButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				Message message = Message.obtain(resHandler, yesWhat, null);
				message.sendToTarget();
			}
		});

		dialog.findViewById(R.id.commonBottomDialogDeleteButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				Message message = Message.obtain(resHandler, noWhat, null);
				message.sendToTarget();
			}
		});

		// Cancel is the only button in this row whose message carries the dialog, the same pattern
		// as No in the two-button confirm.
		dialog.findViewById(R.id.commonBottomDialogCancelButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				Message message = Message.obtain(resHandler, cancelWhat, dialog);
				message.sendToTarget();
			}
		});
	}

	/**
	 * Single-button message box: the alert row is shown, OK only dismisses, and the dialog is
	 * returned so the caller can close it or add behaviour.
	 */
	public static AlertDialog messageBox(final Context context, final String title, final String contents) {

		View view = View.inflate(context, R.layout.common_bottom_dialog, null);

		if ("".equals(title)) {
			view.findViewById(R.id.commonBottomDialogTitleLayout).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.commonBottomDialogTitleLayout).setVisibility(View.GONE);
		}

		view.findViewById(R.id.commonBottomDialogContentsTextView).setVisibility(View.VISIBLE);
		((TextView)view.findViewById(R.id.commonBottomDialogContentsTextView)).setText(contents);

		((TextView)view.findViewById(R.id.commonBottomDialogContentsTextView)).setSelected(true);
		((TextView)view.findViewById(R.id.commonBottomDialogContentsTextView)).setMovementMethod(new ScrollingMovementMethod());

		Builder d = new Builder(context, R.style.BottomDialog_CommonDialog);
		final AlertDialog dialog = d.show();
		// The background differs from the other overloads only in its RGB bytes; its alpha byte is
		// also zero, so the window is equally transparent.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));

		dialog.setContentView(view);

		// Hides the confirm row and shows the alert row, whose OK button is the only one wired
		// below.
		dialog.findViewById(R.id.commonBottomDialogConfirmLayout).setVisibility(View.GONE);
		dialog.findViewById(R.id.commonBottomDialogAlertLayout).setVisibility(View.VISIBLE);

		dialog.findViewById(R.id.commonBottomDialogOkButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		return dialog;
	}

	/**
	 * Chosen over the Context overload whenever the argument's static type is Activity. Unlike
	 * that overload it returns nothing, adds no scrolling to the contents, and writes the screen
	 * width into the window attributes.
	 */
	public static void messageBox(final Activity context, final String title, final String contents) {

		View view = View.inflate(context, R.layout.common_bottom_dialog, null);

		view.findViewById(R.id.commonBottomDialogContentsTextView).setVisibility(View.VISIBLE);

		if ("".equals(title)) {
			view.findViewById(R.id.commonBottomDialogTitleLayout).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.commonBottomDialogTitleLayout).setVisibility(View.GONE);
		}

		((TextView)view.findViewById(R.id.commonBottomDialogContentsTextView)).setText(contents);

		Builder d = new Builder(context, R.style.BottomDialog_CommonDialog);
		final AlertDialog dialog = d.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0000FF00));
		// Stores displayMetrics.widthPixels, for example 1080 on a screen 1080 pixels wide, into
		// the window's attribute object before the content view is set.
		dialog.getWindow().getAttributes().width = context.getResources().getDisplayMetrics().widthPixels;
		
		dialog.setContentView(view);

		dialog.findViewById(R.id.commonBottomDialogConfirmLayout).setVisibility(View.GONE);
		dialog.findViewById(R.id.commonBottomDialogAlertLayout).setVisibility(View.VISIBLE);

		dialog.findViewById(R.id.commonBottomDialogOkButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}


	/**
	 * Activity overload of the exiting message box: OK dismisses and ends the whole process with
	 * System.exit(0), with no finish() call, unlike the Context overload.
	 */
	public static void messageBoxAndFinish(final Activity context, final String title, final String contents) {

		View view = View.inflate(context, R.layout.common_bottom_dialog, null);

		view.findViewById(R.id.commonBottomDialogContentsTextView).setVisibility(View.VISIBLE);

		if ("".equals(title)) {
			view.findViewById(R.id.commonBottomDialogTitleLayout).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.commonBottomDialogTitleLayout).setVisibility(View.GONE);
		}

		((TextView)view.findViewById(R.id.commonBottomDialogContentsTextView)).setText(contents);

		Builder d = new Builder(context, R.style.BottomDialog_CommonDialog);
		final AlertDialog dialog = d.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0000FF00));
		dialog.getWindow().getAttributes().width = context.getResources().getDisplayMetrics().widthPixels;
		
		dialog.setContentView(view);

		dialog.findViewById(R.id.commonBottomDialogConfirmLayout).setVisibility(View.GONE);
		dialog.findViewById(R.id.commonBottomDialogAlertLayout).setVisibility(View.VISIBLE);

		dialog.findViewById(R.id.commonBottomDialogOkButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				System.exit(0);
			}
		});

	}

	/**
	 * Platform AlertDialog with the shared info title and a single ok button. The button dismisses
	 * the dialog by itself and then invokes the caller's listener, which may be null.
	 */
	public static void alert(Context context, String msg, final DialogInterface.OnClickListener listener) {
		AlertDialog.Builder dialog;
		if (android.os.Build.VERSION.SDK_INT >= 14) {
			dialog = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		} else {
			dialog = new AlertDialog.Builder(context);
		}
		dialog.setTitle(context.getResources().getString(R.string.common_info_title));
		dialog.setMessage(msg);
		dialog.setPositiveButton(context.getResources().getString(R.string.common_ok), listener);
		dialog.show();
	}
	/**
	 * isFinish picks between the exiting message box and the plain one, both titled with the
	 * shared info title. Because context is typed Context here, both calls bind to the Context
	 * overloads, so the exiting path needs an Activity at runtime.
	 */
	public static void alert(Context context, int textId, boolean isFinish) {

		if (isFinish) {

			messageBoxAndFinish(context, context.getResources().getString(R.string.common_info_title), context.getResources().getString(textId));

		} else {

			messageBox(context, context.getResources().getString(R.string.common_info_title), context.getResources().getString(textId));

		}
	}

	/**
	 * String version of the previous method, with the same overload binding and the same Activity
	 * requirement when isFinish is true.
	 */
	public static void alert(Context context, String msg, boolean isFinish) {

		if (isFinish) {

			messageBoxAndFinish(context, context.getResources().getString(R.string.common_info_title), msg);

		} else {

			messageBox(context, context.getResources().getString(R.string.common_info_title), msg);
		}
	}

	@SuppressLint("InlinedApi")
	public static void messageBoxAndFinish(final Context context, final String title, final String contents) {

		View view = View.inflate(context, R.layout.common_bottom_dialog, null);

		view.findViewById(R.id.commonBottomDialogContentsTextView).setVisibility(View.VISIBLE);

		if ("".equals(title)) {
			view.findViewById(R.id.commonBottomDialogTitleLayout).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.commonBottomDialogTitleLayout).setVisibility(View.GONE);
		}

		((TextView)view.findViewById(R.id.commonBottomDialogContentsTextView)).setText(contents);

		Builder d = new Builder(context, R.style.BottomDialog_CommonDialog);
		final AlertDialog dialog = d.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0000FF00));
		
		dialog.setContentView(view);

		dialog.findViewById(R.id.commonBottomDialogConfirmLayout).setVisibility(View.GONE);
		dialog.findViewById(R.id.commonBottomDialogAlertLayout).setVisibility(View.VISIBLE);

		dialog.findViewById(R.id.commonBottomDialogOkButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				((Activity) context).finish();
				System.exit(0);
			}
		});

	}

	/**
	 * With isFinish, the generic error-code alert is shown and OK ends the app. Otherwise tempData
	 * has to be a Map holding a "description" entry, whose toString becomes the message. Any
	 * exception on that path, such as tempData being null or not a Map, or the key being absent so
	 * get returns null, falls back to the same exiting alert.
	 */
	public static void errorAlert(Context context, Object tempData, boolean isFinish) {
		try {
			if (isFinish) {
				alert(context, R.string.common_error_include_code, true);
			} else {
				// Unchecked cast: a non-Map object throws here, while a Map with other value types
				// passes and only matters when the entry is read.
				Map<String, Object> jsonMap = (Map<String, Object>) tempData;
				messageBox(context, context.getResources().getString(R.string.common_info_title), jsonMap.get("description").toString());
			}
		} catch (Exception e) {
			alert(context, R.string.common_error_include_code, true);
		}
	}

	/**
	 * Always ends in an exiting dialog: the broker's "description" text when tempData is a Map
	 * that has it, otherwise the generic error-code alert.
	 */
	public static void brokerErrorAlert(Context context, Object tempData) {
		try {
			Map<String, Object> jsonMap = (Map<String, Object>) tempData;
			messageBoxAndFinish(context, context.getResources().getString(R.string.common_info_title), jsonMap.get("description").toString());
		} catch (Exception e) {
			alert(context, R.string.common_error_include_code, true);
		}
	}

	/**
	 * The shorter alertBottom overloads pass null for the title, the ok label and/or the cancel
	 * listener; the nulls decide which parts the full overload hides or leaves unchanged.
	 */
	public static AlertDialog alertBottom(Context context, final String contents, final View.OnClickListener okListener) {
		return alertBottom(context, null, contents, null, okListener, null);
	}

	public static AlertDialog alertBottom(Context context, final String contents, final String okString, final View.OnClickListener okListener) {
		return alertBottom(context, null, contents, okString, okListener, null);
	}

	public static AlertDialog alertBottom(Context context, final String contents, final View.OnClickListener okListener, final View.OnClickListener cancelListener) {
		return alertBottom(context, null, contents, null, okListener, cancelListener);
	}

	public static AlertDialog alertBottom(Context context, final String title, final String contents,
								   final View.OnClickListener okListener, final View.OnClickListener cancelListener) {

		return alertBottom(context, title, contents, null, okListener, cancelListener);
	}

	/**
	 * Builds a one- or two-button dialog from the three-button row. Both buttons call the caller's
	 * listener first and then dismiss, and the dialog is returned to the caller.
	 */
	public static AlertDialog alertBottom(Context context, final String title, final String contents, final String okString,
								   final View.OnClickListener okListener, final View.OnClickListener cancelListener) {

		View view = View.inflate(context, R.layout.common_bottom_dialog, null);

		// Uses the three-button row with Delete hidden, leaving Confirm and Cancel. Here the rows
		// are switched on the detached view before show, whereas messageBox switches them on the
		// dialog after setContentView; both work because the same view ends up as the content.
		view.findViewById(R.id.commonBottomDialogConfirmLayout).setVisibility(View.GONE);
		view.findViewById(R.id.commonBottomDialog3ButtonLayout).setVisibility(View.VISIBLE);
		view.findViewById(R.id.commonBottomDialogDeleteButton).setVisibility(View.GONE);

		view.findViewById(R.id.commonBottomDialogContentsTextView).setVisibility(View.VISIBLE);
		((TextView)view.findViewById(R.id.commonBottomDialogContentsTextView)).setText(contents);

		// A null okString leaves the Confirm button's current label in place.
		if (okString != null) {
			((TextView)view.findViewById(R.id.commonBottomDialogConfirmTextView)).setText(okString);
		}

		if (title != null) {
			view.findViewById(R.id.commonBottomDialogTitleLayout).setVisibility(View.GONE);
		}

		// Without a cancel listener the Cancel button is hidden, so the overloads that pass null
		// for it produce a dialog with only the Confirm button.
		if (cancelListener == null) {
			view.findViewById(R.id.commonBottomDialogCancelButton).setVisibility(View.GONE);
		}

		Builder d = new Builder(context, R.style.BottomDialog_CommonDialog);
		final AlertDialog dialog = d.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0000FF00));

		dialog.setContentView(view);

		// The caller's listener runs before dismiss, so it can still read the dialog's views. A
		// null okListener makes the button just close the dialog.
		dialog.findViewById(R.id.commonBottomDialogConfirmButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (okListener != null) okListener.onClick(v);
				dialog.dismiss();
			}
		});

		dialog.findViewById(R.id.commonBottomDialogCancelButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (cancelListener != null) cancelListener.onClick(v);
				dialog.dismiss();
			}
		});

		return dialog;
	}

	/**
	 * One-button alert with no title handling: OK dismisses and posts okWhat to resHandler with
	 * the dialog as obj.
	 */
	public static void alert(Context context, final String contents, final Handler resHandler, final int okWhat) {

		View view = View.inflate(context, R.layout.common_bottom_dialog, null);

		view.findViewById(R.id.commonBottomDialogConfirmLayout).setVisibility(View.GONE);
		view.findViewById(R.id.commonBottomDialogAlertLayout).setVisibility(View.VISIBLE);

		view.findViewById(R.id.commonBottomDialogContentsTextView).setVisibility(View.VISIBLE);
		((TextView)view.findViewById(R.id.commonBottomDialogContentsTextView)).setText(contents);

		Builder d = new Builder(context, R.style.BottomDialog_CommonDialog);
		final AlertDialog dialog = d.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0000FF00));

		dialog.setContentView(view);

		dialog.findViewById(R.id.commonBottomDialogOkButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				Message message = Message.obtain(resHandler, okWhat, dialog);
				message.sendToTarget();
			}
		});
	}

	/**
	 * Unlike the other overloads, a non-empty title here is written into the title text view and
	 * its row stays visible; only an empty title hides the row.
	 */
	public static void alert(Context context, final String title, final String contents, final Handler resHandler, final int okWhat) {

		View view = View.inflate(context, R.layout.common_bottom_dialog, null);

		view.findViewById(R.id.commonBottomDialogConfirmLayout).setVisibility(View.GONE);

		if ("".equals(title)) {
			view.findViewById(R.id.commonBottomDialogTitleLayout).setVisibility(View.GONE);
		} else {
			((TextView)view.findViewById(R.id.commonBottomDialogTitleTextView)).setText(title);
		}

		view.findViewById(R.id.commonBottomDialogAlertLayout).setVisibility(View.VISIBLE);

		view.findViewById(R.id.commonBottomDialogContentsTextView).setVisibility(View.VISIBLE);
		((TextView)view.findViewById(R.id.commonBottomDialogContentsTextView)).setText(contents);

		Builder d = new Builder(context, R.style.BottomDialog_CommonDialog);
		final AlertDialog dialog = d.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0000FF00));

		dialog.setContentView(view);

		dialog.findViewById(R.id.commonBottomDialogOkButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				Message message = Message.obtain(resHandler, okWhat, dialog);
				message.sendToTarget();
			}
		});
	}


	/**
	 * object must be a Message. When OK is pressed, a new Message with the same what and the
	 * original Message as obj is posted to resHandler. For example, passing a message whose what
	 * is 7 delivers what 7 with that message attached. An empty okString leaves the OK label
	 * unchanged.
	 */
	public static void alert(Context context, final String title, final String contents, final String okString, final Handler resHandler, final Object object) {

		View view = View.inflate(context, R.layout.common_bottom_dialog, null);

		view.findViewById(R.id.commonBottomDialogConfirmLayout).setVisibility(View.GONE);

		if ("".equals(title)) {
			view.findViewById(R.id.commonBottomDialogTitleLayout).setVisibility(View.GONE);
		} else {
			((TextView)view.findViewById(R.id.commonBottomDialogTitleTextView)).setText(title);
		}

		view.findViewById(R.id.commonBottomDialogAlertLayout).setVisibility(View.VISIBLE);

		view.findViewById(R.id.commonBottomDialogContentsTextView).setVisibility(View.VISIBLE);
		((TextView)view.findViewById(R.id.commonBottomDialogContentsTextView)).setText(contents);

		Builder d = new Builder(context, R.style.BottomDialog_CommonDialog);
		final AlertDialog dialog = d.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0000FF00));

		dialog.setContentView(view);

		if (!"".equals(okString)) {
			((TextView) dialog.findViewById(R.id.commonBottomDialogOkTextView)).setText(okString);
		}

		dialog.findViewById(R.id.commonBottomDialogOkButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				// The cast runs at click time, so passing anything other than a Message fails only
				// when OK is pressed, not when the dialog opens.
				Message message1 = Message.obtain(resHandler, ((Message) object).what, object);
				message1.sendToTarget();
			}
		});
	}

	/**
	 * Builds a dialog from JSON: title and contents default to empty strings, and actions must be
	 * an array of one to three objects, each with optional text, url and order fields. The array
	 * length picks the button row. Each button dismisses and posts YES, NO or CANCEL to
	 * resHandler, with that action's url (empty if absent) as obj.
	 */
	public static void alert(Context context, JSONObject actionParams, final Handler resHandler) {

		String title = actionParams.optString("title", "");
		String contents = actionParams.optString("contents", "");

		try {

			// getJSONArray throws if actions is absent or not an array. Since this happens before
			// inflating, the catch at the end only prints the trace and no dialog appears.
			final JSONArray actions = actionParams.getJSONArray("actions");

			View view = View.inflate(context, R.layout.common_bottom_dialog, null);

			view.findViewById(R.id.commonBottomDialogConfirmLayout).setVisibility(View.GONE);

			if ("".equals(title)) {
				view.findViewById(R.id.commonBottomDialogTitleLayout).setVisibility(View.GONE);
			} else {
				((TextView)view.findViewById(R.id.commonBottomDialogTitleTextView)).setText(title);
			}

			// Lengths other than one, two or three switch no rows here and bind no buttons below,
			// so such a dialog shows only the title and the contents.
			if (actions.length() == 1) {

				view.findViewById(R.id.commonBottomDialogAlertLayout).setVisibility(View.VISIBLE);
				view.findViewById(R.id.commonBottomDialogConfirmLayout).setVisibility(View.GONE);
				view.findViewById(R.id.commonBottomDialog3ButtonLayout).setVisibility(View.GONE);

			} else if (actions.length() == 2) {

				view.findViewById(R.id.commonBottomDialogAlertLayout).setVisibility(View.GONE);
				view.findViewById(R.id.commonBottomDialogConfirmLayout).setVisibility(View.VISIBLE);
				view.findViewById(R.id.commonBottomDialog3ButtonLayout).setVisibility(View.GONE);

			} else if (actions.length() == 3) {

				view.findViewById(R.id.commonBottomDialogAlertLayout).setVisibility(View.GONE);
				view.findViewById(R.id.commonBottomDialogConfirmLayout).setVisibility(View.GONE);
				view.findViewById(R.id.commonBottomDialog3ButtonLayout).setVisibility(View.VISIBLE);

			}

			view.findViewById(R.id.commonBottomDialogContentsTextView).setVisibility(View.VISIBLE);
			((TextView)view.findViewById(R.id.commonBottomDialogContentsTextView)).setText(contents);

			((TextView)view.findViewById(R.id.commonBottomDialogContentsTextView)).setSelected(true);
			((TextView)view.findViewById(R.id.commonBottomDialogContentsTextView)).setMovementMethod(new ScrollingMovementMethod());

			Builder d = new Builder(context, R.style.BottomDialog_CommonDialog);
			final AlertDialog dialog = d.show();
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0000FF00));

			dialog.setContentView(view);

			if (actions.length() == 1) {

				// An empty or missing text keeps the button's current label instead of blanking
				// it; the same rule applies to every label assignment below.
				if (!"".equals(actions.getJSONObject(0).optString("text", ""))) {
					((TextView) dialog.findViewById(R.id.commonBottomDialogOkTextView)).setText(actions.getJSONObject(0).optString("text", ""));
				}

				dialog.findViewById(R.id.commonBottomDialogOkButton).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
						try {
							// The url is read again from the captured final actions array when the
							// button is clicked; getJSONObject declares a checked JSONException,
							// hence the try inside the listener.
							Message message = Message.obtain(resHandler, YES, actions.getJSONObject(0).optString("url", ""));
							message.sendToTarget();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				
			} else if (actions.length() == 2) {
				

				// TODO order의 값이 큰것이 오른쪽에 놓임
				
				if (actions.getJSONObject(0).optInt("order", 0) < actions.getJSONObject(1).optInt("order", 1)) {

					// Reached when the first action's order is strictly smaller. The defaults of 0
					// and 1 make this the case when neither action has an order, so the first
					// action drives No (posting NO) and the second drives Yes (posting YES). Equal
					// orders, such as 3 and 3, fall to the else branch, which swaps the two
					// actions.
					if (!"".equals(actions.getJSONObject(0).optString("text", ""))) {
						((TextView) dialog.findViewById(R.id.commonBottomDialogNoTextView)).setText(actions.getJSONObject(0).optString("text", ""));
					}
					if (!"".equals(actions.getJSONObject(1).optString("text", ""))) {
						((TextView) dialog.findViewById(R.id.commonBottomDialogYesTextView)).setText(actions.getJSONObject(1).optString("text", ""));
					}

					dialog.findViewById(R.id.commonBottomDialogNoButton).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
							try {
								Message message = Message.obtain(resHandler, NO, actions.getJSONObject(0).optString("url", ""));
								message.sendToTarget();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

					dialog.findViewById(R.id.commonBottomDialogYesButton).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
							try {
								Message message = Message.obtain(resHandler, YES, actions.getJSONObject(1).optString("url", ""));
								message.sendToTarget();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

				} else {

					// Reversed placement: the second action, with the smaller or equal order,
					// takes No and posts NO, and the first takes Yes and posts YES.
					if (!"".equals(actions.getJSONObject(1).optString("text", ""))) {
						((TextView) dialog.findViewById(R.id.commonBottomDialogNoTextView)).setText(actions.getJSONObject(1).optString("text", ""));
					}
					if (!"".equals(actions.getJSONObject(0).optString("text", ""))) {
						((TextView) dialog.findViewById(R.id.commonBottomDialogYesTextView)).setText(actions.getJSONObject(0).optString("text", ""));
					}

					dialog.findViewById(R.id.commonBottomDialogNoButton).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
							try {
								Message message = Message.obtain(resHandler, NO, actions.getJSONObject(1).optString("url", ""));
								message.sendToTarget();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

					dialog.findViewById(R.id.commonBottomDialogYesButton).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
							try {
								Message message = Message.obtain(resHandler, YES, actions.getJSONObject(0).optString("url", ""));
								message.sendToTarget();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

				}
			} else if (actions.length() == 3) {

				// A missing order defaults to the action's index, so with no order fields the
				// actions land in array order: the first on Cancel, the second on Delete, the
				// third on Confirm.
				int first = actions.getJSONObject(0).optInt("order", 0);
				int second = actions.getJSONObject(1).optInt("order", 1);
				int third = actions.getJSONObject(2).optInt("order", 2);


				// The action with the smallest order takes Cancel and posts CANCEL. Of the other
				// two, the smaller order goes to Delete and posts NO, and the larger goes to
				// Confirm and posts YES. For example, orders 5, 2 and 9 put action 1 on Cancel,
				// action 0 on Delete and action 2 on Confirm. If two orders tie for the smallest,
				// as in 1, 1 and 4, none of the three outer conditions holds and no button gets a
				// listener.
				if (first < second && first < third) {	// 제일 왼쪽

					if (!"".equals(actions.getJSONObject(0).optString("text", ""))) {
						((TextView) dialog.findViewById(R.id.commonBottomDialogCancelTextView)).setText(actions.getJSONObject(0).optString("text", ""));
					}

					dialog.findViewById(R.id.commonBottomDialogCancelButton).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
							try {
								Message message = Message.obtain(resHandler, CANCEL, actions.getJSONObject(0).optString("url", ""));
								message.sendToTarget();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

					if (second < third) {	// 가운데

						if (!"".equals(actions.getJSONObject(1).optString("text", ""))) {
							((TextView) dialog.findViewById(R.id.commonBottomDialogDeleteTextView)).setText(actions.getJSONObject(1).optString("text", ""));
						}

						dialog.findViewById(R.id.commonBottomDialogDeleteButton).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
								try {
									Message message = Message.obtain(resHandler, NO, actions.getJSONObject(1).optString("url", ""));
									message.sendToTarget();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});

						if (!"".equals(actions.getJSONObject(2).optString("text", ""))) {
							((TextView) dialog.findViewById(R.id.commonBottomDialogConfirmTextView)).setText(actions.getJSONObject(2).optString("text", ""));
						}

						dialog.findViewById(R.id.commonBottomDialogConfirmButton).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
								try {
									Message message = Message.obtain(resHandler, YES, actions.getJSONObject(2).optString("url", ""));
									message.sendToTarget();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});

					} else {	// 오른쪽

						// Reached when the third order is smaller than or equal to the second, so
						// a tie such as 0, 5 and 5 puts the third action on Delete and the second
						// on Confirm.
						if (!"".equals(actions.getJSONObject(2).optString("text", ""))) {
							((TextView) dialog.findViewById(R.id.commonBottomDialogDeleteTextView)).setText(actions.getJSONObject(2).optString("text", ""));
						}

						dialog.findViewById(R.id.commonBottomDialogDeleteButton).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
								try {
									Message message = Message.obtain(resHandler, NO, actions.getJSONObject(2).optString("url", ""));
									message.sendToTarget();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});

						if (!"".equals(actions.getJSONObject(1).optString("text", ""))) {
							((TextView) dialog.findViewById(R.id.commonBottomDialogConfirmTextView)).setText(actions.getJSONObject(1).optString("text", ""));
						}

						dialog.findViewById(R.id.commonBottomDialogConfirmButton).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
								try {
									Message message = Message.obtain(resHandler, YES, actions.getJSONObject(1).optString("url", ""));
									message.sendToTarget();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}
				} else if (second < first && second < third) {


					// The second action has the strictly smallest order, so it takes Cancel; the
					// first and third are then split between Delete and Confirm by comparing their
					// orders.
					if (!"".equals(actions.getJSONObject(1).optString("text", ""))) {
						((TextView) dialog.findViewById(R.id.commonBottomDialogCancelTextView)).setText(actions.getJSONObject(1).optString("text", ""));
					}

					dialog.findViewById(R.id.commonBottomDialogCancelButton).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
							try {
								Message message = Message.obtain(resHandler, CANCEL, actions.getJSONObject(1).optString("url", ""));
								message.sendToTarget();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

					if (first < third) {	// 가운데

						if (!"".equals(actions.getJSONObject(0).optString("text", ""))) {
							((TextView) dialog.findViewById(R.id.commonBottomDialogDeleteTextView)).setText(actions.getJSONObject(0).optString("text", ""));
						}

						dialog.findViewById(R.id.commonBottomDialogDeleteButton).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
								try {
									Message message = Message.obtain(resHandler, NO, actions.getJSONObject(0).optString("url", ""));
									message.sendToTarget();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});

						if (!"".equals(actions.getJSONObject(2).optString("text", ""))) {
							((TextView) dialog.findViewById(R.id.commonBottomDialogConfirmTextView)).setText(actions.getJSONObject(2).optString("text", ""));
						}

						dialog.findViewById(R.id.commonBottomDialogConfirmButton).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
								try {
									Message message = Message.obtain(resHandler, YES, actions.getJSONObject(2).optString("url", ""));
									message.sendToTarget();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});

					} else {	// 오른쪽

						// Here the third order is smaller than or equal to the first, so the third
						// action goes on Delete and the first on Confirm.
						if (!"".equals(actions.getJSONObject(2).optString("text", ""))) {
							((TextView) dialog.findViewById(R.id.commonBottomDialogDeleteTextView)).setText(actions.getJSONObject(2).optString("text", ""));
						}

						dialog.findViewById(R.id.commonBottomDialogDeleteButton).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
								try {
									Message message = Message.obtain(resHandler, NO, actions.getJSONObject(2).optString("url", ""));
									message.sendToTarget();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});

						if (!"".equals(actions.getJSONObject(0).optString("text", ""))) {
							((TextView) dialog.findViewById(R.id.commonBottomDialogConfirmTextView)).setText(actions.getJSONObject(0).optString("text", ""));
						}

						dialog.findViewById(R.id.commonBottomDialogConfirmButton).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
								try {
									Message message = Message.obtain(resHandler, YES, actions.getJSONObject(0).optString("url", ""));
									message.sendToTarget();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}

				} else if (third < first && third < second) {

					// The third action has the strictly smallest order and takes Cancel. The first
					// and second are compared for Delete and Confirm, with a tie sending the
					// second to Delete.
					if (!"".equals(actions.getJSONObject(2).optString("text", ""))) {
						((TextView) dialog.findViewById(R.id.commonBottomDialogCancelTextView)).setText(actions.getJSONObject(2).optString("text", ""));
					}

					dialog.findViewById(R.id.commonBottomDialogCancelButton).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
							try {
								Message message = Message.obtain(resHandler, CANCEL, actions.getJSONObject(2).optString("url", ""));
								message.sendToTarget();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

					if (first < second) {	// 가운데

						if (!"".equals(actions.getJSONObject(0).optString("text", ""))) {
							((TextView) dialog.findViewById(R.id.commonBottomDialogDeleteTextView)).setText(actions.getJSONObject(0).optString("text", ""));
						}

						dialog.findViewById(R.id.commonBottomDialogDeleteButton).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
								try {
									Message message = Message.obtain(resHandler, NO, actions.getJSONObject(0).optString("url", ""));
									message.sendToTarget();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});

						if (!"".equals(actions.getJSONObject(1).optString("text", ""))) {
							((TextView) dialog.findViewById(R.id.commonBottomDialogConfirmTextView)).setText(actions.getJSONObject(1).optString("text", ""));
						}

						dialog.findViewById(R.id.commonBottomDialogConfirmButton).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
								try {
									Message message = Message.obtain(resHandler, YES, actions.getJSONObject(1).optString("url", ""));
									message.sendToTarget();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});

					} else {	// 오른쪽

						if (!"".equals(actions.getJSONObject(1).optString("text", ""))) {
							((TextView) dialog.findViewById(R.id.commonBottomDialogDeleteTextView)).setText(actions.getJSONObject(1).optString("text", ""));
						}

						dialog.findViewById(R.id.commonBottomDialogDeleteButton).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
								try {
									Message message = Message.obtain(resHandler, NO, actions.getJSONObject(1).optString("url", ""));
									message.sendToTarget();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});

						if (!"".equals(actions.getJSONObject(0).optString("text", ""))) {
							((TextView) dialog.findViewById(R.id.commonBottomDialogConfirmTextView)).setText(actions.getJSONObject(0).optString("text", ""));
						}

						dialog.findViewById(R.id.commonBottomDialogConfirmButton).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
								try {
									Message message = Message.obtain(resHandler, YES, actions.getJSONObject(0).optString("url", ""));
									message.sendToTarget();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}
				}
			}
			



		} catch (JSONException e) {
			// A JSONException thrown after show(), such as an actions entry that is not an object,
			// lands here and leaves the dialog on screen with only the buttons that were bound
			// before it.
			e.printStackTrace();
		}
	}

	/**
	 * Same layout choice and order-based button placement as the JSON alert, but the dialog is
	 * narrowed and centred, and each posted message carries the clicked action's order as obj
	 * instead of its url.
	 */
	public static void confirm(Context context, JSONObject actionParams, final Handler resHandler) {

		String title = actionParams.optString("title", "");
		String contents = actionParams.optString("contents", "");

		try {

			final JSONArray actions = actionParams.getJSONArray("actions");

			View view = View.inflate(context, R.layout.common_bottom_dialog, null);

			view.findViewById(R.id.commonBottomDialogConfirmLayout).setVisibility(View.GONE);

			if ("".equals(title)) {
				view.findViewById(R.id.commonBottomDialogTitleLayout).setVisibility(View.GONE);
			} else {
				((TextView)view.findViewById(R.id.commonBottomDialogTitleTextView)).setText(title);
			}

			if (actions.length() == 1) {

				view.findViewById(R.id.commonBottomDialogAlertLayout).setVisibility(View.VISIBLE);
				view.findViewById(R.id.commonBottomDialogConfirmLayout).setVisibility(View.GONE);
				view.findViewById(R.id.commonBottomDialog3ButtonLayout).setVisibility(View.GONE);

			} else if (actions.length() == 2) {

				view.findViewById(R.id.commonBottomDialogAlertLayout).setVisibility(View.GONE);
				view.findViewById(R.id.commonBottomDialogConfirmLayout).setVisibility(View.VISIBLE);
				view.findViewById(R.id.commonBottomDialog3ButtonLayout).setVisibility(View.GONE);

			} else if (actions.length() == 3) {

				view.findViewById(R.id.commonBottomDialogAlertLayout).setVisibility(View.GONE);
				view.findViewById(R.id.commonBottomDialogConfirmLayout).setVisibility(View.GONE);
				view.findViewById(R.id.commonBottomDialog3ButtonLayout).setVisibility(View.VISIBLE);

			}

			view.findViewById(R.id.commonBottomDialogContentsTextView).setVisibility(View.VISIBLE);
			((TextView)view.findViewById(R.id.commonBottomDialogContentsTextView)).setText(contents);

			((TextView)view.findViewById(R.id.commonBottomDialogContentsTextView)).setSelected(true);
			((TextView)view.findViewById(R.id.commonBottomDialogContentsTextView)).setMovementMethod(new ScrollingMovementMethod());

			Builder d = new Builder(context, R.style.BottomDialog_CommonDialog);
			final AlertDialog dialog = d.show();
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0000FF00));
			// Width is the screen width minus the dialog_margin_horizontal dimension in pixels.
			// getDimension returns a float, which the cast truncates: a 1080-pixel screen and a
			// 48.5-pixel margin give 1080 - 48 = 1032.
			dialog.getWindow().getAttributes().width = context.getResources().getDisplayMetrics().widthPixels -
					(int) context.getResources().getDimension(R.dimen.dialog_margin_horizontal);
			// OR-ing Gravity.CENTER with itself is just Gravity.CENTER, which centres the window
			// on both axes.
			dialog.getWindow().setGravity(Gravity.CENTER|Gravity.CENTER);

			dialog.setContentView(view);

			if (actions.length() == 1) {

				if (!"".equals(actions.getJSONObject(0).optString("text", ""))) {
					((TextView) dialog.findViewById(R.id.commonBottomDialogOkTextView)).setText(actions.getJSONObject(0).optString("text", ""));
				}

				dialog.findViewById(R.id.commonBottomDialogOkButton).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
						try {
							// optInt yields an int that Message.obtain boxes to an Integer obj, so
							// the receiver casts msg.obj to Integer. A missing order posts 0.
							Message message = Message.obtain(resHandler, YES, actions.getJSONObject(0).optInt("order", 0));
							message.sendToTarget();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

			} else if (actions.length() == 2) {


				// TODO order의 값이 큰것이 오른쪽에 놓임

				if (actions.getJSONObject(0).optInt("order", 0) < actions.getJSONObject(1).optInt("order", 1)) {

					// Placement matches the JSON alert's two-button case, with the smaller order
					// on No. The posted value, however, falls back to 0 rather than to the index
					// used for sorting.
					if (!"".equals(actions.getJSONObject(0).optString("text", ""))) {
						((TextView) dialog.findViewById(R.id.commonBottomDialogNoTextView)).setText(actions.getJSONObject(0).optString("text", ""));
					}
					if (!"".equals(actions.getJSONObject(1).optString("text", ""))) {
						((TextView) dialog.findViewById(R.id.commonBottomDialogYesTextView)).setText(actions.getJSONObject(1).optString("text", ""));
					}

					dialog.findViewById(R.id.commonBottomDialogNoButton).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
							try {
								Message message = Message.obtain(resHandler, NO, actions.getJSONObject(0).optInt("order", 0));
								message.sendToTarget();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

					dialog.findViewById(R.id.commonBottomDialogYesButton).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
							try {
								Message message = Message.obtain(resHandler, YES, actions.getJSONObject(1).optInt("order", 0));
								message.sendToTarget();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

				} else {

					if (!"".equals(actions.getJSONObject(1).optString("text", ""))) {
						((TextView) dialog.findViewById(R.id.commonBottomDialogNoTextView)).setText(actions.getJSONObject(1).optString("text", ""));
					}
					if (!"".equals(actions.getJSONObject(0).optString("text", ""))) {
						((TextView) dialog.findViewById(R.id.commonBottomDialogYesTextView)).setText(actions.getJSONObject(0).optString("text", ""));
					}

					dialog.findViewById(R.id.commonBottomDialogNoButton).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
							try {
								Message message = Message.obtain(resHandler, NO, actions.getJSONObject(1).optInt("order", 0));
								message.sendToTarget();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

					dialog.findViewById(R.id.commonBottomDialogYesButton).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
							try {
								Message message = Message.obtain(resHandler, YES, actions.getJSONObject(0).optInt("order", 0));
								message.sendToTarget();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

				}
			} else if (actions.length() == 3) {

				// These index defaults affect only placement. Every listener below reads the order
				// again with a default of 0, so with no order fields all three buttons post 0 as
				// obj.
				int first = actions.getJSONObject(0).optInt("order", 0);
				int second = actions.getJSONObject(1).optInt("order", 1);
				int third = actions.getJSONObject(2).optInt("order", 2);


				// The smallest order goes on Cancel and posts CANCEL, the middle one on Delete
				// with NO, and the largest on Confirm with YES; two orders tied for the smallest
				// leave all three buttons unbound.
				if (first < second && first < third) {	// 제일 왼쪽

					if (!"".equals(actions.getJSONObject(0).optString("text", ""))) {
						((TextView) dialog.findViewById(R.id.commonBottomDialogCancelTextView)).setText(actions.getJSONObject(0).optString("text", ""));
					}

					dialog.findViewById(R.id.commonBottomDialogCancelButton).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
							try {
								Message message = Message.obtain(resHandler, CANCEL, actions.getJSONObject(0).optInt("order", 0));
								message.sendToTarget();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

					if (second < third) {	// 가운데

						if (!"".equals(actions.getJSONObject(1).optString("text", ""))) {
							((TextView) dialog.findViewById(R.id.commonBottomDialogDeleteTextView)).setText(actions.getJSONObject(1).optString("text", ""));
						}

						dialog.findViewById(R.id.commonBottomDialogDeleteButton).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
								try {
									Message message = Message.obtain(resHandler, NO, actions.getJSONObject(1).optInt("order", 0));
									message.sendToTarget();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});

						if (!"".equals(actions.getJSONObject(2).optString("text", ""))) {
							((TextView) dialog.findViewById(R.id.commonBottomDialogConfirmTextView)).setText(actions.getJSONObject(2).optString("text", ""));
						}

						dialog.findViewById(R.id.commonBottomDialogConfirmButton).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
								try {
									Message message = Message.obtain(resHandler, YES, actions.getJSONObject(2).optInt("order", 0));
									message.sendToTarget();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});

					} else {	// 오른쪽

						if (!"".equals(actions.getJSONObject(2).optString("text", ""))) {
							((TextView) dialog.findViewById(R.id.commonBottomDialogDeleteTextView)).setText(actions.getJSONObject(2).optString("text", ""));
						}

						dialog.findViewById(R.id.commonBottomDialogDeleteButton).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
								try {
									Message message = Message.obtain(resHandler, NO, actions.getJSONObject(2).optInt("order", 0));
									message.sendToTarget();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});

						if (!"".equals(actions.getJSONObject(1).optString("text", ""))) {
							((TextView) dialog.findViewById(R.id.commonBottomDialogConfirmTextView)).setText(actions.getJSONObject(1).optString("text", ""));
						}

						dialog.findViewById(R.id.commonBottomDialogConfirmButton).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
								try {
									Message message = Message.obtain(resHandler, YES, actions.getJSONObject(1).optInt("order", 0));
									message.sendToTarget();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}
				} else if (second < first && second < third) {


					// The second action has the strictly smallest order, so it takes Cancel; a tie
					// between the first and third sends the third to Delete.
					if (!"".equals(actions.getJSONObject(1).optString("text", ""))) {
						((TextView) dialog.findViewById(R.id.commonBottomDialogCancelTextView)).setText(actions.getJSONObject(1).optString("text", ""));
					}

					dialog.findViewById(R.id.commonBottomDialogCancelButton).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
							try {
								Message message = Message.obtain(resHandler, CANCEL, actions.getJSONObject(1).optInt("order", 0));
								message.sendToTarget();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

					if (first < third) {	// 가운데

						if (!"".equals(actions.getJSONObject(0).optString("text", ""))) {
							((TextView) dialog.findViewById(R.id.commonBottomDialogDeleteTextView)).setText(actions.getJSONObject(0).optString("text", ""));
						}

						dialog.findViewById(R.id.commonBottomDialogDeleteButton).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
								try {
									Message message = Message.obtain(resHandler, NO, actions.getJSONObject(0).optInt("order", 0));
									message.sendToTarget();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});

						if (!"".equals(actions.getJSONObject(2).optString("text", ""))) {
							((TextView) dialog.findViewById(R.id.commonBottomDialogConfirmTextView)).setText(actions.getJSONObject(2).optString("text", ""));
						}

						dialog.findViewById(R.id.commonBottomDialogConfirmButton).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
								try {
									Message message = Message.obtain(resHandler, YES, actions.getJSONObject(2).optInt("order", 0));
									message.sendToTarget();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});

					} else {	// 오른쪽

						if (!"".equals(actions.getJSONObject(2).optString("text", ""))) {
							((TextView) dialog.findViewById(R.id.commonBottomDialogDeleteTextView)).setText(actions.getJSONObject(2).optString("text", ""));
						}

						dialog.findViewById(R.id.commonBottomDialogDeleteButton).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
								try {
									Message message = Message.obtain(resHandler, NO, actions.getJSONObject(2).optInt("order", 0));
									message.sendToTarget();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});

						if (!"".equals(actions.getJSONObject(0).optString("text", ""))) {
							((TextView) dialog.findViewById(R.id.commonBottomDialogConfirmTextView)).setText(actions.getJSONObject(0).optString("text", ""));
						}

						dialog.findViewById(R.id.commonBottomDialogConfirmButton).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
								try {
									Message message = Message.obtain(resHandler, YES, actions.getJSONObject(0).optInt("order", 0));
									message.sendToTarget();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}
					
				} else if (third < first && third < second) {

					// The third action has the strictly smallest order and takes Cancel; a tie
					// between the first and second sends the second to Delete.
					if (!"".equals(actions.getJSONObject(2).optString("text", ""))) {
						((TextView) dialog.findViewById(R.id.commonBottomDialogCancelTextView)).setText(actions.getJSONObject(2).optString("text", ""));
					}

					dialog.findViewById(R.id.commonBottomDialogCancelButton).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
							try {
								Message message = Message.obtain(resHandler, CANCEL, actions.getJSONObject(2).optInt("order", 0));
								message.sendToTarget();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

					if (first < second) {	// 가운데

						if (!"".equals(actions.getJSONObject(0).optString("text", ""))) {
							((TextView) dialog.findViewById(R.id.commonBottomDialogDeleteTextView)).setText(actions.getJSONObject(0).optString("text", ""));
						}

						dialog.findViewById(R.id.commonBottomDialogDeleteButton).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
								try {
									Message message = Message.obtain(resHandler, NO, actions.getJSONObject(0).optInt("order", 0));
									message.sendToTarget();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});

						if (!"".equals(actions.getJSONObject(1).optString("text", ""))) {
							((TextView) dialog.findViewById(R.id.commonBottomDialogConfirmTextView)).setText(actions.getJSONObject(1).optString("text", ""));
						}

						dialog.findViewById(R.id.commonBottomDialogConfirmButton).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
								try {
									Message message = Message.obtain(resHandler, YES, actions.getJSONObject(1).optInt("order", 0));
									message.sendToTarget();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});

					} else {	// 오른쪽

						if (!"".equals(actions.getJSONObject(1).optString("text", ""))) {
							((TextView) dialog.findViewById(R.id.commonBottomDialogDeleteTextView)).setText(actions.getJSONObject(1).optString("text", ""));
						}

						dialog.findViewById(R.id.commonBottomDialogDeleteButton).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
								try {
									Message message = Message.obtain(resHandler, NO, actions.getJSONObject(1).optInt("order", 0));
									message.sendToTarget();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});

						if (!"".equals(actions.getJSONObject(0).optString("text", ""))) {
							((TextView) dialog.findViewById(R.id.commonBottomDialogConfirmTextView)).setText(actions.getJSONObject(0).optString("text", ""));
						}

						dialog.findViewById(R.id.commonBottomDialogConfirmButton).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
								try {
									Message message = Message.obtain(resHandler, YES, actions.getJSONObject(0).optInt("order", 0));
									message.sendToTarget();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}
				}
			}




		} catch (JSONException e) {
			// As in the JSON alert, an error before show() means no dialog appears, and an error
			// after it leaves the dialog only partly wired.
			e.printStackTrace();
		}
	}


	/**
	 * Starts the CommonDialog activity for a result instead of showing a dialog, passing the app
	 * name resource as the title and contents as the data.
	 */
	public static void showListClickAlert(Context context, String contents, int activityCode) {

		Intent intent = new Intent();
		// Naming the package and class makes the intent explicit, so it resolves straight to
		// CommonDialog in this app rather than through intent filters.
		intent.setClassName(context.getPackageName(), CommonDialog.class.getName());
		intent.putExtra("TITLE_RES", R.string.dms_app_name);
		intent.putExtra("VIEW_TYPE", 0); // 타이틀 있음
		intent.putExtra("DATA_TYPE", 2); // List Click Listener
		// The cast on the next line requires context to be an Activity; the result comes back to
		// that activity's onActivityResult with activityCode as the request code.
		intent.putExtra("DATA", contents);
		((Activity) context).startActivityForResult(intent, activityCode);
	}

}

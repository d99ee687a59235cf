/*
 * Shows a single-line text-entry dialog for native code and reports what the user does through the
 * native On*EditBox callbacks. popupTextInput parses a newline-separated "key:value" message into
 * static fields, then posts a runnable that builds the EditText, its filters and the AlertDialog.
 * Each way of closing the dialog (Enter, Back, IME Done, the buttons, commitTextInput,
 * cancelTextInput) sends Return or Cancel and then Hide, all tagged with the same userData. The
 * static fields edit_text and inputDialog are shared between the dialog and the commit/cancel
 * entry points, so only one dialog is tracked at a time.
 */
package com.braravik.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;

public class AndroidEditBox {	
       
    /**
     * Compared against the keyboardType value from the popup message; the switch below only acts
     * on 0, 3, 4, 6, 7 and 8.
     */
    final static int _KEYBOARD_DEFAULT              = 0;
    final static int _KEYBOARD_ASCIICAPABLE         = 1;
    final static int _KEYBOARD_NUMBER_AND_PUNCTUATION = 2;
    final static int _KEYBOARD_URL                  = 3;
    final static int _KEYBOARD_NUMBERPAD            = 4;
    final static int _KEYBOARD_PHONEPAD             = 5;
    final static int _KEYBOARD_NAMEPHONEPAD         = 6;
    final static int _KEYBOARD_EMAILADDRESS         = 7; 
    final static int _KEYBOARD_PASSWORD             = 8;
    
    /**
     * A no-argument Handler binds to the Looper of the thread that first loads this class, so the
     * dialog is built on that thread.
     */
    static Handler handler = new Handler();
    
    static boolean haveOkButton;
    static boolean haveCancelButton;
    static int keyboardType;
    static int userData = 0;
    /**
     * -1 means no length limit; setMaxLength then leaves the EditText's existing filters alone.
     */
    static int maxlength = -1;
    static String text;
    static AlertDialog inputDialog;

    private static final String TAG = "ege_" + AndroidEditBox.class.getSimpleName();
    
    /**
     * Replaces every filter on the view with a single LengthFilter, so it must run before other
     * filters are appended.
     */
    private static void setMaxLength(EditText input, int mLength) {
    	if (mLength == -1) {
    		return;
    	}

		InputFilter[] fArray = new InputFilter[1];
		fArray[0] = new InputFilter.LengthFilter(mLength);
		input.setFilters(fArray);
    }
    
    public static void popupTextInput(int mlength, final String msg) {
        
    	Log.i("JniInput.popupTextInput", msg);
    	maxlength = mlength;
        // Keys not present keep their values from the previous popup, because these fields are
        // static. For example, "userData:42" gives substring(9) = "42". A non-numeric value makes
        // Integer.parseInt throw before anything is posted.
        String[] sa = msg.split("\n");
        for (String s : sa) {
            if (s.startsWith("userData:")) {
                userData = Integer.parseInt(s.substring(9));
            } else if (s.startsWith("text:")) {
                text = s.substring(5);
            } else if (s.startsWith("haveOkButton:")) {
                haveOkButton = Integer.parseInt(s.substring(13)) == 1;
            } else if (s.startsWith("haveCancelButton:")) {
                haveCancelButton = Integer.parseInt(s.substring(17)) == 1;
            } else if (s.startsWith("keyboardType:")) {
                keyboardType = Integer.parseInt(s.substring(13));
            }
        }
        
		handler.post(new Runnable() {
			@Override
			public void run() {
				OnOpenEditBox(userData);

				final EditText input = new EditText(AndroidBaseActivity.getAppContext()) {
				@Override
				public boolean onKeyUp(int keyCode, KeyEvent event) {
				Log.i("input.onKeyUp", "keyCode:" + keyCode);
				// Enter and back both dismiss the dialog after notifying native code with
				// Return+Hide or Cancel+Hide.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					OnReturnEditBox(getText().toString(), userData);
					OnHideEditBox("", userData);
					inputDialog.dismiss();
				} else if (keyCode == KeyEvent.KEYCODE_BACK) {
					OnCancelEditBox("", userData);
					OnHideEditBox("", userData);
					inputDialog.dismiss();
				}
				return super.onKeyUp(keyCode, event);
					}
				};
				
				android.util.Log.w("ccsk", "setOnEditorActionListener");
				input.setOnEditorActionListener(new TextView.OnEditorActionListener(){
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Only the Done action commits; returning false lets the view's default
					// editor-action handling still run.
					if(actionId == EditorInfo.IME_ACTION_DONE) {
						Log.w("ccsk", "IME_ACTION_DONE");
						edit_text.setText(v.getText());
						AndroidEditBox.commitTextInput();
					}
					return false;
					}
				});
				edit_text = input;
				setMaxLength(input, maxlength);

				InputFilter filter = new InputFilter() {
				@Override
				public CharSequence filter(CharSequence source, int start, int end,
						Spanned dest, int dstart, int dend) {
					android.util.Log.w("ccsk", "filtering...");
					
					// A deletion or replacement with nothing inserted gives added == 0 and is
					// always accepted.
					int added = end - start;
					
					if (added == 0)
						return null;
					
					CharSequence sub = source.subSequence(start, end);
					int codepoint = 0;
					// Steps by whole code points, so a surrogate pair such as an emoji advances cp
					// by 2 and reaches native validation as one value.
					for(int cp = 0; cp < sub.length(); cp += Character.charCount(codepoint))
					{
						codepoint = Character.codePointAt(sub, cp);
						android.util.Log.w("ccsk", "verifing codepoint: " + codepoint);
						if (!OnIsValidCharacter(codepoint, userData)) {
							if (sToast == null)
								sToast = Toast.makeText(AndroidBaseActivity.getAppContext(), "您输入的文本无法用于名称,请重新输入.", Toast.LENGTH_SHORT);
							sToast.show();
							// Returning "" drops the whole inserted chunk, so one invalid code
							// point in a paste rejects all of it; returning null keeps the source
							// unchanged.
							return "";
						}
					}
					
					return null;
				}

				};
				// The validation filter is appended after any LengthFilter set above, so both
				// apply.
				InputFilter[] fArray = input.getFilters();
				InputFilter[] fArray2 = Arrays.copyOf(fArray, fArray.length + 1);
				fArray2[fArray2.length - 1] = filter;

				input.setFilters(fArray2);

				android.util.Log.w("ccsk", "filter length: " + fArray2.length);

				input.setSingleLine();
				input.setText(text);
				// NO_EXTRACT_UI keeps editing inside the dialog rather than in a full-screen
				// extract view.
				input.setImeOptions(input.getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);

				switch (keyboardType) {
					case _KEYBOARD_DEFAULT:
						input.setInputType(InputType.TYPE_CLASS_TEXT);
						break;       
					case _KEYBOARD_URL:
						// Keyboard types 1, 2 and 5 have no case here and keep the EditText default
						// input type.
						input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
						break;   
					case _KEYBOARD_NUMBERPAD:
						input.setInputType(InputType.TYPE_CLASS_NUMBER);
						break;   
					case _KEYBOARD_NAMEPHONEPAD:
						input.setInputType(InputType.TYPE_CLASS_PHONE);
						break;   
					case _KEYBOARD_EMAILADDRESS:
						input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
						break;   
					case _KEYBOARD_PASSWORD:
						input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
						break;   
					default:
					break;   
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(AndroidBaseActivity.getAppContext());
				builder.setView(input);

				if (haveOkButton) {
				builder.setPositiveButton("确定", 
					new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						Log.i("", "Dialog OK Clicked");
								OnReturnEditBox(input.getText().toString(), userData);
								OnHideEditBox("", userData);
					}
				});
				}
				if (haveCancelButton) {
				builder.setNegativeButton("取消", 
					new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						Log.i("", "Dialog Cancel Clicked");
								// Unlike Back and cancelTextInput, which pass "", this Cancel path
								// sends the current text.
								OnCancelEditBox(input.getText().toString(), userData);
								OnHideEditBox("", userData);
					}
				});
				}
				// Stored so that onKeyUp, commitTextInput and cancelTextInput can dismiss it
				// later.
				inputDialog = builder.show();
				
				// Show the soft keyboard once the dialog is up
		        // The delay gives the dialog window time to attach. Calling showSoftInput before
		        // the view is focused in a shown window usually has no effect.
		        new Handler().postDelayed(new Runnable() {
		            @Override
		            public void run() {
		                InputMethodManager imm = (InputMethodManager) AndroidBaseActivity.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		                imm.showSoftInput(input, 0);
		            }
		        }, 200);
			}});
    }
    
    public static void commitTextInput() {
		// Does nothing before the first dialog has been built, because both fields start null.
		if (edit_text != null && inputDialog != null) {
			OnReturnEditBox(edit_text.getText().toString(), userData);
			OnHideEditBox("", userData);
			inputDialog.dismiss();
		}
    }
    
    public static void cancelTextInput() {
		if (edit_text != null && inputDialog != null) {
			OnCancelEditBox("", userData);
			OnHideEditBox("", userData);
			inputDialog.dismiss();
		}
    }
    static EditText edit_text = null;
    
    /**
     * Created once and reused, so repeated rejections re-show the same toast instead of creating
     * new ones.
     */
    private static Toast sToast;
    
    // JNI methods
    protected static native void OnOpenEditBox(int userData);
    
    protected static native void OnHideEditBox(String msg, int userData);
    
    protected static native void OnReturnEditBox(String msg, int userData);
    
    protected static native void OnCancelEditBox(String msg, int userData);
    
    /**
     * Receives a full Unicode code point, not a UTF-16 unit; returning false makes the input
     * filter reject the insertion.
     */
    protected static native boolean OnIsValidCharacter(int utf32Code, int userData);
    
}

package com.braravik.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import cn.gartaren.cs2.Launch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.Engine;

@RunWith(RobolectricTestRunner.class)
public class EditBoxTest {

	@Before
	public void start() throws Exception {
		Launch.startGame();
	}

	private static AlertDialog popup(int maxLength, String msg) {
		// The record is cleared for each popup, so engineSaw covers just this box.
		Engine.calls.clear();
		AndroidEditBox.popupTextInput(maxLength, msg);
		// The dialog is only shown after the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> engineSaw() {
		List<String> saw = new java.util.ArrayList<String>();
		for (Engine.Call call : Engine.calls) {
			// Character checks are left out. A second argument is appended when there is one, so
			// an empty text shows as a double space.
			if (!call.name.equals("OnIsValidCharacter")) saw.add(call.name + " " + call.args[0] + (call.args.length > 1 ? " " + call.args[1] : ""));
		}
		return saw;
	}

	@Test
	public void theEngineAsksForTextAndGetsItBack() {
		AlertDialog dialog = popup(-1, "userData:7\ntext:hero\nhaveOkButton:1\nhaveCancelButton:1\nkeyboardType:0");
		assertTrue(dialog.isShowing());
		assertEquals("hero", AndroidEditBox.edit_text.getText().toString());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		// Hiding always reports an empty text.
		assertEquals(List.of("OnOpenEditBox 7", "OnReturnEditBox hero 7", "OnHideEditBox  7"), engineSaw());

		dialog = popup(-1, "userData:8\ntext:x");
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		// The negative button cancels with the current text.
		assertEquals(List.of("OnOpenEditBox 8", "OnCancelEditBox x 8", "OnHideEditBox  8"), engineSaw());
	}

	@Test
	public void enterBackAndTheImeCloseTheBox() {
		AlertDialog dialog = popup(-1, "userData:3\ntext:abc\nhaveOkButton:0\nhaveCancelButton:0");
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		AndroidEditBox.edit_text.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertFalse(dialog.isShowing());
		assertEquals(List.of("OnOpenEditBox 3", "OnReturnEditBox abc 3", "OnHideEditBox  3"), engineSaw());

		// A box without userData keeps the last one given, 3 here.
		dialog = popup(-1, "text:def");
		AndroidEditBox.edit_text.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(dialog.isShowing());
		// Back cancels with an empty text, unlike the negative button.
		assertEquals(List.of("OnOpenEditBox 3", "OnCancelEditBox  3", "OnHideEditBox  3"), engineSaw());

		dialog = popup(-1, "text:ghi");
		AndroidEditBox.edit_text.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertFalse(dialog.isShowing());
		assertEquals(List.of("OnOpenEditBox 3", "OnReturnEditBox ghi 3", "OnHideEditBox  3"), engineSaw());
	}

	@Test
	public void theEngineCommitsOrCancelsTheBox() {
		AlertDialog dialog = popup(-1, "userData:5\ntext:name");
		AndroidEditBox.commitTextInput();
		assertFalse(dialog.isShowing());
		dialog = popup(-1, "text:other");
		AndroidEditBox.cancelTextInput();
		assertFalse(dialog.isShowing());
		// Only the second box's events remain. It keeps userData 5, and the engine's cancel
		// reports an empty text.
		assertEquals(List.of("OnOpenEditBox 5", "OnCancelEditBox  5", "OnHideEditBox  5"), engineSaw());
	}

	@Test
	public void lengthAndEveryCharacterAreChecked() {
		popup(4, "userData:2\ntext:");
		EditText input = AndroidEditBox.edit_text;
		Engine.calls.clear();
		// The limit counts UTF-16 chars: a (1), the emoji's surrogate pair (2) and b (1) make 4,
		// so "cdef" is cut. Each kept character is checked once, by code point.
		input.setText("a\uD83D\uDE00bcdef");
		assertEquals("a\uD83D\uDE00b", input.getText().toString());
		assertEquals(List.of(97, 0x1F600, 98), codePointsChecked());
	}

	@Test
	public void urlAndEmailBoxesGetTheTextClass() {
		popup(-1, "keyboardType:3");
		// keyboardType 3 gives a URI text field and 7 an email text field.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI, AndroidEditBox.edit_text.getInputType());
		popup(-1, "keyboardType:7");
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, AndroidEditBox.edit_text.getInputType());
	}

	private static List<Object> codePointsChecked() {
		List<Object> checked = new java.util.ArrayList<Object>();
		for (Object[] args : Engine.argsOf("OnIsValidCharacter")) checked.add(args[0]);
		return checked;
	}
}

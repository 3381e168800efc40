/*
 * Collects one line of text in a full-screen form, prefilled from StoreSurfaceView.outputString,
 * and hands the result back through StoreSurfaceView.inputString when it finishes. The TextWatcher
 * keeps str_getName in step with the field. The button opens a managed confirm dialog:
 * onPrepareDialog builds its message from a sequence of checks, and the Yes handler walks the same
 * sequence in the same order. The static limits, type code and message strings are read here but
 * assigned elsewhere. The literal "null" stands for no value on both StoreSurfaceView fields.
 */
package com.belrotra;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

public class InputName extends Activity implements View.OnClickListener {

	EditText edit;
	android.widget.ImageButton button;
	private static final int ALERT_DLG = 0;
	/**
	 * Maximum length, compared against the byte count of the text in the platform default charset,
	 * so a non-ASCII character can take more than one unit.
	 */
	static short enter_Str_Length;
	/**
	 * Inclusive upper bound, applied only when the type is 3.
	 */
	static int enter_Str_Range; //输入值的范围
	/**
	 * Type codes checked below: 0 must pass CheckEmail or isMobileNO; 1, 3 and 4 must come through
	 * keepNumString with no bytes lost; 2 must come through StringFilter; 5 must come through
	 * keepAlnumString. Types 3 and 4 also get a numeric bound.
	 */
	static short enter_Str_Type; //输入值的类型
	/**
	 * Inclusive lower and upper bounds for type 4, so a value equal to either bound passes.
	 */
	static int input_Str_Down;
	static int input_Str_Up;

	/**
	 * Button labels and messages start as the text "null". The labels are fixed when the dialog is
	 * first built, so they need their values before then.
	 */
	static String str_Yes = "null";
	static String str_No = "null";
	static String str_IsName = "null";
	static String warnningWord1 = "null";
	static String warnningWord2 = "null";
	static String warnningWord3 = "null";
	static String warnningWord4 = "null";
	static String warnningWord5 = "null";
	static String warnningWord6 = "null";
	static String warnningWord7 = "null";
	static String warnningWord8 = "null";
	static String warnningWord9 = "null";
	static String warnningWord10 = "null";
	static String warnningWord11 = "null";
	static String warnningWord12 = "null";
	
	/**
	 * Current text of the field after the watcher's processing; read by both dialog paths and by
	 * GoToMainActivity.
	 */
	String str_getName;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager manage = getWindowManager();
		manage.getDefaultDisplay();
		// requestWindowFeature has to run before setContentView, which is why these calls come
		// first.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);

		setContentView(R.layout.inputname);

		edit = (EditText) findViewById(R.id.edittext);
		button = (android.widget.ImageButton) findViewById(R.id.button);
		if (StoreSurfaceView.outputString.equals("null"))
			edit.setText("");
		else
			edit.setText(StoreSurfaceView.outputString);
		// Puts the cursor after the prefilled text, which stands until the user edits it.
		Selection.setSelection(edit.getText(), edit.length());
		// Seeds the value from the prefilled text, since the watcher fires only on later edits.
		str_getName = edit.getText().toString();
		edit.setOnClickListener(this);
		button.setOnClickListener(this);
	
		edit.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				str_getName = s.toString();
				// Hands the text and a newline to Library.delStr before the checks ever see it.
				str_getName = Library.delStr(str_getName, "\n");
			}
		});
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation
			    == Configuration.ORIENTATION_LANDSCAPE)
		{	
		}
		else if (this.getResources().getConfiguration().orientation 
			    == Configuration.ORIENTATION_PORTRAIT)
		{
		}
	}
	
	public void onClick(View v) {
		if (v == edit) {
		} else if (v == button) {
			// showDialog builds the dialog once through onCreateDialog and calls onPrepareDialog
			// before every showing, so the message reflects the text at the moment of the tap.
			showDialog(ALERT_DLG);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back leaves without touching StoreSurfaceView.inputString, so the caller keeps
			// whatever value it already held.
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Writes the result and closes, with null and empty both turned into the "null" marker; for
	 * example, clearing the field and pressing Yes yields inputString "null".
	 */
	private void GoToMainActivity() {
		if(str_getName == null)
			StoreSurfaceView.inputString = "";
		else
			StoreSurfaceView.inputString = str_getName;
		
		if(StoreSurfaceView.inputString.equals(""))
			StoreSurfaceView.inputString = "null";		
		
		finish();
	}
	private Dialog initAlertDlg() {
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(this);
		builder.setMessage("");
		builder.setPositiveButton(str_Yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if(str_getName == null) {
							GoToMainActivity();
							return;
						}
						
						if(str_getName.length() == 0) {
							GoToMainActivity();
							return;
						}
						
						// Cancelling only closes the dialog and leaves the activity open for
						// another edit.
						if((str_getName.getBytes().length) > (enter_Str_Length)) {
							dialog.cancel();
							return;
						}
						
						if(enter_Str_Type == 0) { 
							if(!Library.CheckEmail(str_getName) && !Library.isMobileNO(str_getName)) {
								dialog.cancel();
								return;
							}
						}
						else if((enter_Str_Type == 1) || (enter_Str_Type == 3) || (enter_Str_Type == 4)) {
							if((Library.keepNumString(str_getName).getBytes().length) < (str_getName.getBytes().length)) {
								dialog.cancel();
								return;
							}
						}
						
						if(enter_Str_Type == 2) {						
							if((Library.StringFilter(str_getName).getBytes().length) < (str_getName.getBytes().length)) {
								dialog.cancel();
								return;
							}
						}
						
						if(enter_Str_Type == 3) {
							// For types 3 and 4, parseInt is reached only after the keepNumString
							// check above has passed.
							if(Integer.parseInt(str_getName) > enter_Str_Range) {
								dialog.cancel();
								return;
							}
						}
						
						if(enter_Str_Type == 4) {
							if((Integer.parseInt(str_getName) < input_Str_Down) || (Integer.parseInt(str_getName) > input_Str_Up)) {
								dialog.cancel();
								return;
							}
						}
						
						if(enter_Str_Type == 5) {
							if((Library.keepAlnumString(str_getName).getBytes().length) < (str_getName.getBytes().length)) {
								dialog.cancel();
								return;
							}
						}
						
						// The literal "null" is refused because it is the marker GoToMainActivity
						// uses for no value.
						if(str_getName.equals("null")) {
							dialog.cancel();
							return;
						}
						
						GoToMainActivity();
					}

				});

		builder.setNegativeButton(str_No,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		return builder.create();
	}

	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case ALERT_DLG:
			dialog = initAlertDlg();
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case ALERT_DLG:
			AlertDialog Dialog=(AlertDialog)dialog;
			// Writing the value back fires the TextWatcher again, so the field shows the stored,
			// processed text.
			if(str_getName != null)
				edit.setText(str_getName);
			if(str_getName == null){
				Dialog.setMessage(warnningWord1);
				break;
			}
			if(str_getName.length() == 0){
				Dialog.setMessage(warnningWord1);
				break;
			}
			// Message is warnningWord2, the limit, then warnningWord3, plus warnningWord11 for
			// type 2; a limit of 20 puts 20 between the two words.
			if((str_getName.getBytes().length) > (enter_Str_Length)){
				String tmp = warnningWord2 + enter_Str_Length + warnningWord3;
				if(enter_Str_Type == 2)
					tmp += warnningWord11;
				Dialog.setMessage(tmp);
				break;
			}
			if(enter_Str_Type == 0) { 
				if(!Library.CheckEmail(str_getName) && !Library.isMobileNO(str_getName)) {
					Dialog.setMessage(warnningWord12);
					break;
				}
			}			
			else if((enter_Str_Type == 1) || (enter_Str_Type == 3) || (enter_Str_Type == 4)) {
				if((Library.keepNumString(str_getName).getBytes().length) < (str_getName.getBytes().length)) {
					Dialog.setMessage(warnningWord5);
					break;
				}
			}
			
			if(enter_Str_Type == 2) {						
				if((Library.StringFilter(str_getName).getBytes().length) < (str_getName.getBytes().length)) {
					Dialog.setMessage(warnningWord6);
					break;
				}
			}
			
			if(enter_Str_Type == 3) {
				if(Integer.parseInt(str_getName) > enter_Str_Range) {
					Dialog.setMessage(warnningWord7);
					break;
				}
			}
			
			if(enter_Str_Type == 4) {
				if((Integer.parseInt(str_getName) < input_Str_Down) || (Integer.parseInt(str_getName) > input_Str_Up)) {
					// Puts both bounds around a dash, e.g. 1—99 when input_Str_Down is 1 and
					// input_Str_Up is 99.
					Dialog.setMessage(warnningWord8 + input_Str_Down + "—" + input_Str_Up + warnningWord9);
					break;
				}
			}
			
			if(enter_Str_Type == 5) {
				if((Library.keepAlnumString(str_getName).getBytes().length) < (str_getName.getBytes().length)) {
					Dialog.setMessage(warnningWord4);
					break;
				}
			}
			
			if(str_getName.equals("null")) {
				Dialog.setMessage(warnningWord10);
				break;
			}
			
			System.out.println("str_getName-----------------------------" + str_getName);
			// Every check passed, so the message quotes the value that the Yes button will accept.
			Dialog.setMessage(str_IsName + "\"" + str_getName + "\"");
			break;
		}
		super.onPrepareDialog(id, dialog);
	}
}

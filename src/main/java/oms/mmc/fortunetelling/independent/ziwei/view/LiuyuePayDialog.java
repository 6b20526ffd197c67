/*
 * Shows a full-width dialog for buying a one, three or six month option. Tapping an option row
 * goes through onClick to selectOption, which checks that row's box and clears the other two. The
 * pay button reports the checked option to a PayOptionListener and closes the dialog. All views
 * are looked up in the constructor after setContentView, so the setters and selectOption rely on
 * that layout.
 */
package oms.mmc.fortunetelling.independent.ziwei.view;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

public class LiuyuePayDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives exactly one of these calls when the pay button is pressed with a box checked.
     */
    public interface PayOptionListener{
        public void onOneMonth();
        public void onThreeMonth();
        public void onSixMonth();
    }

    
	TextView indexText;
	CheckBox oneMonthBox;
	CheckBox threeMonthBox;
	CheckBox sixMonthBox;

	TextView oneMonthMoney;
	TextView threeMonthMoney;
	TextView sixMonthMoney;

	/**
	 * Must be set through setListener before the pay button is pressed with a box checked, or
	 * onClick fails on a null listener.
	 */
	PayOptionListener listener;


	/**
	 * Uses GONE rather than INVISIBLE, so the price views give up their space in the layout.
	 */
	public void hideMoneyViews(){
	    oneMonthMoney.setVisibility(View.GONE);
	    threeMonthMoney.setVisibility(View.GONE);
	    sixMonthMoney.setVisibility(View.GONE);
    }


	public void adjustWidth(){
		// Sets the window width to the full screen width in pixels, for example 1080 on a
		// 1080-pixel-wide screen, whatever the dialog style sets.
		int screenW = getContext().getResources().getDisplayMetrics().widthPixels;
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = screenW;
		getWindow().setAttributes(params);
	}

	/**
	 * Keeps the three boxes mutually exclusive by setting all three each time. An unknown type
	 * changes nothing, and a null type would throw, since switching on a null String throws.
	 */
	public void selectOption(String type){
	    switch (type){
            case "liuyue_detail_one_month":
                oneMonthBox.setChecked(true);
                threeMonthBox.setChecked(false);
                sixMonthBox.setChecked(false);
                break;

            case "liuyue_detail_three_month":
                oneMonthBox.setChecked(false);
                threeMonthBox.setChecked(true);
                sixMonthBox.setChecked(false);
                break;

            case "liuyue_detail_six_month":
                oneMonthBox.setChecked(false);
                threeMonthBox.setChecked(false);
                sixMonthBox.setChecked(true);
                break;

        }

    }


    /**
     * Looks the date view up on each call, so it works only after the constructor has set the
     * content view.
     */
    public void setOneMonthDate(String date){
        TextView oneMonthDate = (TextView)findViewById(R.id.liuyue_pay_one_month_date);
		oneMonthDate.setText(date);
    }

    public void setListener(PayOptionListener listener) {
        this.listener = listener;
    }

    /**
     * Takes a SpannableString so the caller can apply its own styling spans to the person text.
     */
    public void setPersonInfo(SpannableString info){
        TextView personInfoText = (TextView) findViewById(R.id.liuyue_pay_person_info);
        personInfoText.setText(info);
    }

    public void setSixMonthDate(String date){
        TextView sixMonthDate = (TextView)findViewById(R.id.liuyue_pay_six_month_date);
		sixMonthDate.setText(date);
    }

    public void setThreeMonthDate(String date ){
        TextView threeMonthDate = (TextView)findViewById(R.id.liuyue_pay_three_month_date);
		threeMonthDate.setText(date);
    }




	public LiuyuePayDialog(Context context) {
		super(context, R.style.dialog);	

		// The layout must be set before adjustWidth and the findViewById calls, because they
		// depend on the content view.
		setContentView(R.layout.elrevan_plug_liuyue_pay_dialog);
		adjustWidth();
		indexText = (TextView)findViewById(R.id.liuyue_one_month_index_text);

		findViewById(R.id.liuyue_pay_one_month_lay).setOnClickListener(this);
		findViewById(R.id.liuyue_pay_three_month_lay).setOnClickListener(this);
		findViewById(R.id.liuyue_pay_six_month_lay).setOnClickListener(this);
		// The dialog handles clicks on the three option rows and the pay button itself; the check
		// boxes get no listener of their own here.
		findViewById(R.id.liuyue_pay_btn).setOnClickListener(this);
		oneMonthBox = (CheckBox)findViewById(R.id.liuyue_pay_one_month_cheBox);
		threeMonthBox = (CheckBox)findViewById(R.id.liuyue_pay_three_month_cheBox);
     	sixMonthBox = (CheckBox)findViewById(R.id.liuyue_pay_six_month_cheBox);

        oneMonthMoney = (TextView)findViewById(R.id.liuyue_pay_one_month_money);
        threeMonthMoney = (TextView)findViewById(R.id.liuyue_pay_three_month_money);
        sixMonthMoney = (TextView)findViewById(R.id.liuyue_pay_six_month_money);

	}


    @Override
    public void onClick(View view) {
        // Stays null for the pay button or an unknown view, so only row taps change the selection.
        String type = null;
        int id = view.getId();
        if (id == R.id.liuyue_pay_one_month_lay) {
                type = "liuyue_detail_one_month";

        } else if (id == R.id.liuyue_pay_three_month_lay) {
                type = "liuyue_detail_three_month";

        } else if (id == R.id.liuyue_pay_six_month_lay) {
                type = "liuyue_detail_six_month";

        } else if (id == R.id.liuyue_pay_btn) {
                // Checked in order one, three, six, so if several boxes were checked the shortest
                // option wins; with none checked no callback runs but the dialog still closes.
                if(oneMonthBox.isChecked())
                    listener.onOneMonth();

                else if(threeMonthBox.isChecked())
                    listener.onThreeMonth();

                else if(sixMonthBox.isChecked())
                    listener.onSixMonth();

                dismiss();

        }

        if(type !=null)
        selectOption(type);

    }
}

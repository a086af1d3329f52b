/*
 * Builds a dialog where the user picks today or a past day on a calendar and enters a body weight
 * for it, shown in kilograms or pounds according to a stored unit preference. The constructor only
 * sets the layout. show() creates the AlertDialog, and only after that are views looked up and
 * button clicks rerouted to this class, so every view method needs show() first. setWeightData
 * supplies kg weights keyed by yyyyMMdd integers, and onDateSelected and the focus listener fill
 * or clear the field from them. submit converts the entry to kg, range-checks it and hands it with
 * the selected day key to a validator or a plain positive listener.
 */
package com.torvavel.fitness.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torvavel.fitness.device.PrefsUtil;
import com.torvavel.fitness.plugin.alarm.DatedWeightListener;
import com.torvavel.fitness.workout.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

public class CalendarWeightInputDialog extends AlertDialog.Builder implements View.OnClickListener, DialogInterface.OnKeyListener, OnDateSelectedListener{

    /**
     * Set by show(); it is null before that, so every method that touches views depends on show()
     * having run.
     */
    private AlertDialog dialog;


    private Button positiveButton, neutralButton, negativeButton;

    private TextView kgLabel;
    private TextView lbLabel;


    private TextInputEditText weightEditText;
    private MaterialCalendarView calendarView;
    /**
     * setWeightText appends these suffixes and getWeight strips them, so both sides must use
     * exactly the same text.
     */
    private final String kgSuffix = " KG_CM";
    private final String lbSuffix = " LB";


    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener neutralListener;
    private DialogInterface.OnClickListener negativeListener;
    /**
     * When set through setValidatedPositiveButton, submit uses it instead of positiveListener, and
     * initViews limits the field to decimal number input.
     */
    private DatedWeightListener validator;

    /**
     * One Toast is reused, so repeated errors replace its text instead of stacking new toasts.
     */
    private Toast toast = null;

    private Context context = null;
    /**
     * Weights in kg, keyed by the yyyyMMdd string parsed as an int; null means no day has a stored
     * entry.
     */
    private Map<Integer, Float> weightByDate;

    /**
     * yyyyMMdd string of the chosen day, passed unchanged to the validator.
     */
    private String selectedDateKey;
    /**
     * In the displayed unit; 0 means no value, and setWeightText then leaves the field as it is.
     */
    float selectedWeight = 0;


    /**
     * Produces the yyyyMMdd text used both for the map keys and for selectedDateKey.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    public CalendarWeightInputDialog(Context context){
        super(context);
        this.context = context;
        initLayout();
    }

    /**
     * Views and buttons must be looked up before bindListeners attaches handlers to them.
     */
    private void initDialog(){
        initViews();
        bindListeners();

    }


    /**
     * Needs the dialog from show(), and casts context to Activity, which throws for any other
     * Context.
     */
    private void initViews(){
        kgLabel = dialog.findViewById(R.id.unit_weight_kg);
        lbLabel = dialog.findViewById(R.id.unit_weight_lb);
        weightEditText = dialog.findViewById(R.id.weight_editText);
        weightEditText.setOnFocusChangeListener(new CalendarWeightFocusListener(this));


        calendarView = dialog.findViewById(R.id.calendarView);
        calendarView.addDecorator(new SelectedDateDecorator((Activity) context));
        calendarView.setOnDateChangedListener(this);

        calendarView.setCurrentDate(CalendarDay.today());
        calendarView.setSelectedDate(CalendarDay.today());

        // Capping the maximum date at today, after showing and selecting today, keeps future days
        // from being picked.
        MaterialCalendarView.StateBuilder  calendarBuilder =  calendarView.state().edit();
        calendarBuilder.setMaximumDate(CalendarDay.today());
        calendarBuilder.commit();
        // Starts the key at today, so a submit without any tap stores the weight under the current
        // day.
        selectedDateKey = dateFormat.format(CalendarDay.from(Calendar.getInstance()).getDate());

        positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        negativeButton =dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        neutralButton =dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        if (dialog.getWindow() != null){
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        // Decimal number input applies only in validator mode; otherwise the layout's own input
        // type stays.
        if (validator != null){
            weightEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        if (weightEditText != null){
            weightEditText.selectAll();
        }
        // unit preference: 1 = kg, otherwise lb
        if (PrefsUtil.getInt(context, "sp_weight_and_height_unit") == 1){
            showKgWeight();
        }else {
            showLbWeight();
        }
    }

    /**
     * Replacing the buttons' click handlers means a tap no longer closes the dialog by itself;
     * submit and the stored listeners decide. The null checks guard against getButton returning
     * null.
     */
    private void bindListeners(){
        if (positiveButton != null){
            positiveButton.setOnClickListener(this);
        }
        if (negativeButton != null){
            negativeButton.setOnClickListener(this);
        }
        if (neutralButton != null){
            neutralButton.setOnClickListener(this);
        }
        // Lets Enter act as the positive button through onKey.
        dialog.setOnKeyListener(this);
    }

    private void invokeNegativeListener(){
        if (negativeListener != null){
            negativeListener.onClick(dialog, AlertDialog.BUTTON_NEGATIVE);
        }
    }

    private void invokeNeutralListener(){
        if (neutralListener != null){
            neutralListener.onClick(dialog, AlertDialog.BUTTON_NEUTRAL);
        }
    }

    /**
     * The entry is converted to kg with PrefsUtil.lbToKg unless the preference is 1, then checked
     * against 30 to 300 kg. For example, 25 kg shows weight_invalid and keeps the dialog open,
     * while 72.5 kg passes.
     */
    private void submit(){
        if (validator != null){
            float weight = 0;
            if (PrefsUtil.getInt(context, "sp_weight_and_height_unit") == 1){
                weight = getWeight();
            }else{
                weight = PrefsUtil.lbToKg(getWeight());
            }
            if (weight < 30 || weight > 300){
                showToast(R.string.weight_invalid);
                return ;
            }

            // A false return from the validator dismisses the dialog; true leaves it open.
            if (!validator.onWeightEntered(dialog, selectedDateKey, weight)){
                dialog.dismiss();
            }
        }else {
            // Without a validator, the positive listener alone decides what happens, including
            // whether the dialog closes.
            if (positiveListener != null){
                positiveListener.onClick(dialog, AlertDialog.BUTTON_POSITIVE);
            }
        }
    }


    /**
     * Strips either suffix, treats empty text or a lone separator as 0, accepts a comma as the
     * decimal separator, and rounds half up to one decimal, so "72,46" becomes 72.46 and then
     * 72.5. Any other non-numeric text makes Float.valueOf throw NumberFormatException.
     */
    final float getWeight(){
        String stringValue = weightEditText.getText().toString().replace(kgSuffix, "");
        stringValue = stringValue.replace(lbSuffix, "");
        float weight = 0;
        if (!stringValue.trim().isEmpty() && !stringValue.equals(",") && !stringValue.equals(".")){
            weight = Float.valueOf(stringValue.replace(",", "."));
        }
        // new BigDecimal(float) takes the float's exact binary value, so the half-up rounding
        // works on that value rather than on the typed digits.
        BigDecimal bigDecimal = new BigDecimal(weight).setScale(1, BigDecimal.ROUND_HALF_UP);
        weight = bigDecimal.floatValue();
        return weight;
    }

    private void initLayout(){
        // Only the layout resource is set here; the views inside it exist only after show().
        super.setView(R.layout.dialog_calendar_input);

    }

    private void showKgWeight(){
        kgLabel.setVisibility(View.VISIBLE);
        lbLabel.setVisibility(View.GONE);
    }

    private void showLbWeight(){
        kgLabel.setVisibility(View.GONE);
        lbLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public AlertDialog.Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        // Passing null keeps the button visible but leaves its clicks to onClick, which reaches
        // the stored listener through submit.
        super.setPositiveButton(text, null);
        this.positiveListener = listener;
        return this;
    }

    @Override
    public AlertDialog show() {
        // super.show() must come first because initDialog finds every view through the returned
        // dialog.
        dialog = super.show();
        initDialog();
        return dialog;
    }

    @Override
    public void onClick(View view) {
        // Compares ids against the buttons captured in initViews, so a click can only be routed
        // after show().
        if (view.getId() == positiveButton.getId()){
            submit();
        }else if (view.getId() == negativeButton.getId()){
            invokeNegativeListener();
        }else if (view.getId() == neutralButton.getId()){
            invokeNeutralListener();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_ENTER){
            // One press sends a down and an up event; only the up clicks.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP){
                // performClick makes Enter follow exactly the same path as a tap, including
                // validation.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            // Returning true for both the down and up events consumes Enter, so it never reaches
            // the focused field.
            return true;
        }
        return false;
    }

    @Override
    public AlertDialog.Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(textId, null);
        this.positiveListener = listener;
        return this;
    }


    /**
     * Keeps the map for later day taps and fills the field only if today has an entry. It must run
     * after show(), because setWeightText uses weightEditText.
     */
    public void setWeightData(Map<Integer,Float> weights){
        this.weightByDate = weights;
        Calendar currentCalendar = Calendar.getInstance();
        String dateKey = dateFormat.format(currentCalendar.getTime());
        // The yyyyMMdd string parses to an eight-digit int, matching the map's key type.
        int key = Integer.valueOf(dateKey);
        if (weights != null && weights.containsKey(key)){
            selectedWeight = weights.get(key);
            // Stored weights are taken as kg and are converted for preference 2.
            if (PrefsUtil.getInt(context, "sp_weight_and_height_unit") == 2){
                selectedWeight = PrefsUtil.kgToLb(selectedWeight);
            }
            setWeightText(false);
        }

    }


    public void showToast(int textId){
        if (toast == null){
            toast = Toast.makeText(context, textId, Toast.LENGTH_SHORT);
        }else {
            toast.setText(textId);
        }
        toast.show();
    }

    /**
     * Days without a stored weight clear the field and reset selectedWeight to 0, so a later focus
     * change writes nothing until the user types.
     */
    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        selectedDateKey = dateFormat.format(date.getDate());
        if (weightByDate != null && weightByDate.containsKey(Integer.valueOf(selectedDateKey))){
            selectedWeight = weightByDate.get(Integer.valueOf(selectedDateKey));
            if (PrefsUtil.getInt(context, "sp_weight_and_height_unit") == 2){
                selectedWeight = PrefsUtil.kgToLb(selectedWeight);
            }
            setWeightText(false);
        }else{
            selectedWeight = 0;
            weightEditText.setText(null);
        }
    }


    /**
     * Leaves the field untouched when the weight is 0. In kg the float is shown as is, e.g. "72.5
     * KG_CM" with the suffix; in lb it is rounded to whole pounds, so 165.6 shows as "166 LB".
     */
    void setWeightText(boolean showSuffix){
        if (weightEditText.getText() == null){
            return ;
        }

        if (PrefsUtil.isEqual(selectedWeight, 0)){
            return ;
        }
        if (PrefsUtil.getInt(context, "sp_weight_and_height_unit") == 1){
            if (showSuffix){
                weightEditText.setText(selectedWeight + kgSuffix);
            }else {
                weightEditText.setText("" + selectedWeight);
            }
        }else {
            int weight = Math.round(selectedWeight);
            if (showSuffix){
                weightEditText.setText(weight+ lbSuffix);
            }else{
                weightEditText.setText("" + weight);
            }
        }
    }

    /**
     * Blank or null text falls back to the platform OK label. The validator then takes over the
     * positive button in submit.
     */
    public AlertDialog.Builder setValidatedPositiveButton(CharSequence text, DatedWeightListener listener){
        if (text == null || text.toString().trim().isEmpty()){
            super.setPositiveButton(android.R.string.ok, null);
        }else{
            super.setPositiveButton(text, null);
        }
        this.validator = listener;
        return this;
    }

    @Override
    public AlertDialog.Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        // As with the positive overrides, the real listener is kept aside and run from onClick
        // instead of being given to the builder.
        super.setNegativeButton(text, null);
        this.negativeListener = listener;
        return this;
    }

    @Override
    public AlertDialog.Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(textId, null);
        this.negativeListener = listener;
        return this;
    }
}

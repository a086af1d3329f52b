/*
 * Collects a body weight and height in one dialog and passes both in metric units to a validator.
 * Input is in kg and cm or in lb plus feet and inches, depending on a stored unit preference. The
 * constructor only sets the layout. show() creates the AlertDialog; then initViews finds the
 * fields, attaches focus listeners and switches labels and fields to the unit, and bindListeners
 * reroutes button clicks and Enter to this class. The set*Text methods rewrite the fields from the
 * package-visible heightCm, heightFt, inches and enteredWeight, with or without suffixes. submit
 * parses, converts and range-checks the values, and reports errors through a reused toast.
 */
package com.torvavel.fitness.plugin;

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
import com.torvavel.fitness.plugin.alarm.WeightHeightListener;
import com.torvavel.fitness.workout.R;

import java.math.BigDecimal;

public class WeightHeightDialog extends AlertDialog.Builder implements View.OnClickListener, DialogInterface.OnKeyListener{

    /**
     * Set by show(); it is null before that, so every view lookup and handler depends on show()
     * having run.
     */
    private AlertDialog dialog;


    private Button positiveButton, neutralButton, negativeButton;

    private TextView kgLabel;
    private TextView lbLabel;
    private TextView cmLabel;
    private TextView inLabel;


    /**
     * Read by setCmText and setFtText; 0 means there is nothing to write.
     */
    int heightCm, heightFt;
    /**
     * In the unit shown; in lb mode setWeightText rounds it to whole pounds.
     */
    float enteredWeight;


    private TextInputEditText weightEditText;
    private TextInputEditText heightEditText;
    private TextInputEditText ftEditText;
    private TextInputEditText inEditText;

    /**
     * The getters strip exactly these strings, so they must match what the set*Text methods
     * append.
     */
    private final String kgSuffix = " KG";
    private final String lbSuffix = " LB";
    private final String cmSuffix = " CM";
    private final String ftSuffix = " FT";
    private final String inSuffix = " IN";


    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener neutralListener;
    private DialogInterface.OnClickListener negativeListener;
    /**
     * When set through setValidatedPositiveButton, submit uses it instead of positiveListener, and
     * initViews restricts all four fields to decimal input.
     */
    private WeightHeightListener validator;

    /**
     * One Toast is reused, so a weight error followed by a height error replaces its text.
     */
    private Toast toast = null;

    private Context context = null;

    public WeightHeightDialog(Context context){
        super(context);
        this.context = context;
        initLayout();
    }


    /**
     * Every view is looked up through the dialog field, so this can only run after show() has set it.
     */
    private void initViews(){
        kgLabel = dialog.findViewById(R.id.unit_weight_kg);
        lbLabel = dialog.findViewById(R.id.unit_weight_lb);
        cmLabel = dialog.findViewById(R.id.unit_height_cm);
        inLabel = dialog.findViewById(R.id.unit_height_in);

        weightEditText = dialog.findViewById(R.id.weight_editText);
        // Each field gets its own focus listener, one per field type.
        weightEditText.setOnFocusChangeListener(new WeightFocusListener(this));
        heightEditText = dialog.findViewById(R.id.height_editText);
        heightEditText.setOnFocusChangeListener(new HeightCmFocusListener(this));
        ftEditText = dialog.findViewById(R.id.ft_editText);
        ftEditText.setOnFocusChangeListener(new HeightFtFocusListener(this));
        inEditText = dialog.findViewById(R.id.in_editText);
        inEditText.setOnFocusChangeListener(new HeightInFocusListener(this));

        positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        negativeButton =dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        neutralButton =dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        if (dialog.getWindow() != null){
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        // Decimal number input applies only in validator mode; otherwise the layout's input types
        // stay.
        if (validator != null){
            weightEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            heightEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            ftEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            inEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        if (weightEditText != null){
            weightEditText.selectAll();
        }
        // unit preference: 1 = kg / cm, otherwise lb / ft + in
        if (PrefsUtil.getInt(context, "sp_weight_and_height_unit") == 1){
            showKgWeight();
            showMetricHeight();
        }else {
            showLbWeight();
            showImperialHeight();
        }
    }

    /**
     * Replacing the buttons' handlers stops taps from closing the dialog by themselves; submit and
     * the stored listeners decide.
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
     * Weight is converted to kg and height to cm, then checked against 30 to 300 kg and 50 to 300
     * cm. Weight is checked first, so with both out of range only weight_invalid appears; 72.5 kg
     * with 40 cm shows height_invalid.
     */
    private void submit(){
        if (validator != null){
            float weight = 0;
            if (PrefsUtil.getInt(context, "sp_weight_and_height_unit") == 1){
                weight = getWeightValue();
            }else{
                weight = PrefsUtil.lbToKg(getWeightValue());
            }

            int height = 0;
            if (PrefsUtil.getInt(context, "sp_weight_and_height_unit") == 1){
                height = getCmValue();
            }else {
                // Feet and inches are read separately and combined by PrefsUtil.ftInToCm.
                height = PrefsUtil.ftInToCm(getFtValue(), getInValue());
            }

            if (weight < 30 || weight > 300){
                showToast(R.string.weight_invalid);
                return ;
            }

            if (height < 50 || height > 300){
                showToast(R.string.height_invalid);
                return ;
            }

            // A false return from the validator dismisses the dialog; true leaves it open.
            if (!validator.onWeightHeightEntered(dialog, weight, height)){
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
     * Truncates toward zero instead of rounding, so "5.9" yields 5 feet; empty text or a lone
     * separator yields 0.
     */
    final int getFtValue(){
        String stringValue = ftEditText.getText().toString().replace(ftSuffix, "");
        float heightFt = 0;
        if (!stringValue.trim().isEmpty() && !stringValue.equals(",") && !stringValue.equals(".")){
            heightFt = Float.valueOf(stringValue.replace(",", "."));
        }
        return (int) heightFt;
    }

    /**
     * Rounds twice, first half up to one decimal and then with Math.round to whole cm, so "170.46"
     * becomes 170.5 and then 171, where a single rounding would give 170. Non-numeric text makes
     * Float.valueOf throw NumberFormatException.
     */
    final int getCmValue(){
        String stringValue = heightEditText.getText().toString().replace(cmSuffix, "");
        float heightCm = 0;
        if (!stringValue.trim().isEmpty() && !stringValue.equals(",") && !stringValue.equals(".")){
            heightCm = Float.valueOf(stringValue.replace(",", "."));
        }
        BigDecimal bigDecimal = new BigDecimal(heightCm).setScale(1, BigDecimal.ROUND_HALF_UP);
        heightCm = bigDecimal.floatValue();
        return Math.round(heightCm);
    }


    /**
     * Uses the same two-step rounding as getCmValue, so "6.46" becomes 6.5 and then 7 inches.
     */
    final int getInValue(){
        String stringValue = inEditText.getText().toString().replace(inSuffix, "");
        float heightIn = 0;
        if (!stringValue.trim().isEmpty() && !stringValue.equals(",") && !stringValue.equals(".")){
            heightIn = Float.valueOf(stringValue.replace(",", "."));
        }
        BigDecimal bigDecimal = new BigDecimal(heightIn).setScale(1, BigDecimal.ROUND_HALF_UP);
        heightIn = bigDecimal.floatValue();
        return Math.round(heightIn);
    }

    /**
     * Parses like the height getters but keeps one decimal, so "72,46" gives 72.5. Both the kg and
     * lb suffixes are stripped whatever the current unit is.
     */
    final float getWeightValue(){
        String stringValue = weightEditText.getText().toString().replace(kgSuffix, "");
        stringValue = stringValue.replace(lbSuffix, "");
        float weight = 0;
        if (!stringValue.trim().isEmpty() && !stringValue.equals(",") && !stringValue.equals(".")){
            weight = Float.valueOf(stringValue.replace(",", "."));
        }
        // new BigDecimal(float) uses the float's exact binary value, so rounding acts on that
        // value rather than on the typed digits.
        BigDecimal bigDecimal = new BigDecimal(weight).setScale(1, BigDecimal.ROUND_HALF_UP);
        weight = bigDecimal.floatValue();
        return weight;
    }


    /**
     * Only the inch label is toggled for imperial height; the cm field and label are shown
     * together.
     */
    private void showMetricHeight(){
        cmLabel.setVisibility(View.VISIBLE);
        heightEditText.setVisibility(View.VISIBLE);
        inLabel.setVisibility(View.GONE);
        ftEditText.setVisibility(View.GONE);
        inEditText.setVisibility(View.GONE);
    }

    /**
     * Only the layout resource is set here; its views exist only after show().
     */
    private void initLayout(){
        super.setView(R.layout.dialog_input_layout);

    }

    private void showImperialHeight(){
        cmLabel.setVisibility(View.GONE);
        heightEditText.setVisibility(View.GONE);
        inLabel.setVisibility(View.VISIBLE);
        ftEditText.setVisibility(View.VISIBLE);
        inEditText.setVisibility(View.VISIBLE);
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
    public void onClick(View view) {
        // Compares ids against the buttons captured in initViews, so routing works only after
        // show().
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
                // performClick sends Enter down the same path as a tap, including validation.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            // Returning true for both the down and up events consumes Enter before it reaches the
            // focused field.
            return true;
        }
        return false;
    }

    private void initDialog(){
        initViews();
        bindListeners();
    }


    /**
     * Writes only when the preference is 1 and heightCm is non-zero; for example, 171 becomes "171
     * CM" with the suffix.
     */
    void setCmText(boolean showSuffix){
        if (heightEditText.getText() == null){
            return ;
        }

        if (heightCm == 0){
            return ;
        }
        if (PrefsUtil.getInt(context, "sp_weight_and_height_unit") == 1){
            if (showSuffix){
                heightEditText.setText(heightCm + cmSuffix);
            }else {
                heightEditText.setText("" + heightCm);
            }
        }
    }

    @Override
    public AlertDialog show() {
        dialog = super.show();
        initDialog();
        return dialog;
    }

    /**
     * Writes only with preference 2 and a non-zero heightFt; for example, 5 becomes "5 FT" with
     * the suffix.
     */
    void setFtText(boolean showSuffix){
        if (ftEditText.getText() == null){
            return ;
        }

        if (heightFt == 0){
            return ;
        }

        if (PrefsUtil.getInt(context, "sp_weight_and_height_unit") == 2){
            if (showSuffix){
                ftEditText.setText(heightFt + ftSuffix);
            }else {
                ftEditText.setText("" + heightFt);
            }
        }
    }

    /**
     * Whole inches shown by setInText; 0 leaves the field untouched.
     */
    int inches;
    void setInText(boolean showSuffix){
        if (inEditText.getText() == null){
            return ;
        }

        if (inches == 0){
            return ;
        }
        if (PrefsUtil.getInt(context, "sp_weight_and_height_unit") == 2){
            if (showSuffix){
                inEditText.setText(inches + inSuffix);
            }else {
                inEditText.setText("" + inches);
            }
        }
    }



    /**
     * Leaves the field unchanged when the weight is 0. kg shows the float, e.g. "72.5 KG"; lb
     * rounds to whole pounds, so 165.6 shows as "166 LB".
     */
    final void setWeightText(boolean showSuffix){
        if (weightEditText.getText() == null){
            return ;
        }

        if (PrefsUtil.isEqual(enteredWeight, 0)){
            return ;
        }
        if (PrefsUtil.getInt(context, "sp_weight_and_height_unit") == 1){
            if (showSuffix){
                weightEditText.setText(enteredWeight + kgSuffix);
            }else {
                weightEditText.setText("" + enteredWeight);
            }
        }else {
            int weight = Math.round(enteredWeight);
            if (showSuffix){
                weightEditText.setText(weight+ lbSuffix);
            }else{
                weightEditText.setText("" + weight);
            }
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

    @Override
    public AlertDialog.Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        // Passing null keeps the button but hands its clicks to onClick, which calls the stored
        // listener from submit when no validator is set.
        super.setPositiveButton(text, null);
        this.positiveListener = listener;
        return this;
    }

    /**
     * Blank or null text falls back to the platform OK label; the validator then takes precedence
     * over any positive listener.
     */
    public AlertDialog.Builder setValidatedPositiveButton(CharSequence text, WeightHeightListener listener){
        if (text == null || text.toString().trim().isEmpty()){
            super.setPositiveButton(android.R.string.ok, null);
        }else{
            super.setPositiveButton(text, null);
        }
        this.validator = listener;
        return this;
    }

    @Override
    public AlertDialog.Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(textId, null);
        this.positiveListener = listener;
        return this;
    }

    @Override
    public AlertDialog.Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        // The real listener is kept aside and run from onClick instead of being given to the
        // builder.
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

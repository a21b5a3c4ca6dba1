/*
 * Lists ringtone models for selection and maps a theme number to a text colour and a check icon
 * once, at construction. Clicks change each model's selected flag directly. In multi-select mode a
 * tap toggles one row; otherwise clearSelection unmarks every row before the tapped one is marked.
 * The listener hears of each change. indexOfSelected and getSelectedNames read the flags back, and
 * because the list is a shallow copy, the flags sit on the same model objects the caller passed
 * in.
 */
package com.dortato.alarmamore.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dortato.alarmamore.R;
import com.dortato.alarmamore.data.RingtoneModel;
import com.dortato.alarmamore.crashlytics.CrashReporter;
import com.dortato.alarmamore.helpers.AlarmUtils;

import java.util.ArrayList;

/**
 * List adapter for choosing ringtones, in single-select or multi-select mode. A row's selected
 * state is kept in the model's selected flag, not in the adapter.
 */
public class RingtoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private ArrayList<RingtoneModel> ringtones;
    private RingtoneSelectListener listener;
    private boolean multiSelect;

    /**
     * Resource ids chosen by the theme switch in the constructor and applied on every bind.
     */
    private int textColorRes, checkIconRes;


    public RingtoneAdapter(Context context, ArrayList<RingtoneModel> ringtones, boolean multiSelect, int theme, RingtoneSelectListener listener) {
        this.context = context;
        this.ringtones = new ArrayList<>(ringtones);
        this.listener = listener;
        this.multiSelect = multiSelect;



        // Themes 0 to 2 give the aquamarine check and theme 3 gives the pink one; all four use the
        // same text colour.
        switch (theme) {
            case 0:
                textColorRes = R.color.text_main_for_light;
                checkIconRes = R.drawable.ic_radio_on_aquamarine;
                break;
            case 1:
                textColorRes = R.color.text_main_for_light;
                checkIconRes = R.drawable.ic_radio_on_aquamarine;
                break;
            case 2:
                textColorRes = R.color.text_main_for_light;
                checkIconRes = R.drawable.ic_radio_on_aquamarine;
                break;
            case 3:
                textColorRes = R.color.text_main_for_light;
                checkIconRes = R.drawable.ic_radio_on_pink;
                break;
        }

    }


    /**
     * Returns the first marked row, or 0 when nothing is marked or the list is empty, so a result
     * of 0 alone does not prove that row 0 is selected.
     */
    public int indexOfSelected() {
        for (int i = 0; i < ringtones.size(); i++)
            if (ringtones.get(i).isSelected())
                return i;
        return 0;
    }



    public ArrayList<String> getSelectedNames() {

        // Single-select mode returns null rather than an empty list; indexOfSelected serves that
        // mode.
        if (multiSelect) {
            ArrayList<String> names = new ArrayList<>();
            for (RingtoneModel r : this.ringtones)
                if (r.isSelected())
                    names.add(r.getTitle());
            return names;
        }
        return null;
    }

    public void setRingtones(ArrayList<RingtoneModel> ringtones){
        synchronized (this) {
            this.ringtones = new ArrayList<>(ringtones);
            notifyDataSetChanged();
        }
    }

    public void setMultiSelect(boolean multiSelect) {
        // Clearing first means no flags carry over from the old mode, for example several marked
        // rows into single-select.
        clearSelection();
        this.multiSelect = multiSelect;
    }

    public void clearSelection() {
        for (RingtoneModel r : ringtones)
            r.setSelected(false);
        notifyDataSetChanged();
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return ringtones.size();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_ringtone_item, parent, false);
        return new RingtoneHolder(itemView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        RingtoneModel model = ringtones.get(position);

        ((RingtoneHolder) viewHolder).bind(model);


    }


    public interface RingtoneSelectListener {


        void onSelected(RingtoneModel model, int position);
    }

    private class RingtoneHolder extends RecyclerView.ViewHolder {


        private TextView titleView;
        private ImageView checkView;


        RingtoneHolder(View itemView) {
            super(itemView);


            titleView = itemView.findViewById(R.id.ringtoneName);
            checkView = itemView.findViewById(R.id.ringtoneCheck);

            itemView.setOnClickListener(this::onItemClick);

        }


        private void onItemClick(View view) {
            final int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION)
                if (multiSelect) {
                    // Toggling flips only this row, so only its view needs rebinding.
                    ringtones.get(position).setSelected(!ringtones.get(position).isSelected());
                    notifyItemChanged(position);
                    if(listener!=null)
                        listener.onSelected(ringtones.get(position), position);

                } else {
                    //clear selections
                    clearSelection();
                    // clearSelection has already redrawn every row; this notify rebinds the tapped
                    // row with its new flag.
                    ringtones.get(position).setSelected(true);
                    notifyItemChanged(position);
                    if (listener != null)
                        listener.onSelected(ringtones.get(position), position);

                }
        }

        void bind(RingtoneModel model) {

            // The colour is resolved from the resource on every bind, using the context stored at
            // construction.
            titleView.setTextColor(androidx.core.content.ContextCompat.getColor(context, textColorRes));

            if (model.isEnabled()) {


                // A supported audio title loses its last four characters, e.g. "Wake.mp3" (8
                // chars) becomes "Wake".
                if (AlarmUtils.isSupportedAudio(model.getTitle()))//strip the file extension
                    titleView.setText(model.getTitle().substring(0, model.getTitle().length() - 4));
                else
                    titleView.setText(model.getTitle());


                if (model.getTitle() == null)
                    CrashReporter.recordException(new Throwable("Ringtone title N"));

            } else {// disabled ringtone
                // Disabled models show the title as stored, with no extension stripping.
                titleView.setText(model.getTitle());
            }
            if (model.isSelected()) {

                checkView.setImageResource(checkIconRes);
                // The 200 ms pulse runs on every bind of a selected row, so a full redraw pulses
                // it again.
                YoYo.with(Techniques.Pulse).duration(200).playOn(checkView);
            } else
                checkView.setImageResource(R.drawable.ic_radio_off);

        }
    }


}

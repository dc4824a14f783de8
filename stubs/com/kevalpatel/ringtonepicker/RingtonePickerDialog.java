/*
 * Stand-in for the ringtone picker of package com.kevalpatel.ringtonepicker, which is not served.
 * The dialog lists the sounds of the added types that RingtoneManager knows on the device, with
 * the current one checked, plays a sample of the tapped one when asked, and hands the chosen title
 * and URI to the listener on the positive button.
 */
package com.kevalpatel.ringtonepicker;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public final class RingtonePickerDialog {

    public static final class Builder {
        private final Context context;
        private final List<Integer> ringtoneTypes = new ArrayList<>();
        private String title;
        private String positiveButtonText;
        private String cancelButtonText;
        private boolean playSample;
        private RingtonePickerListener listener;
        private Uri currentRingtoneUri;

        private final List<String> titles = new ArrayList<>();
        private final List<Uri> uris = new ArrayList<>();
        private int selected = -1;
        private Ringtone sample;

        /**
         * The fragment manager is ignored in this stub, which shows a plain AlertDialog; the
         * library's picker is a DialogFragment shown through it.
         */
        public Builder(Context context, FragmentManager fragmentManager) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder addRingtoneType(int ringtoneType) {
            ringtoneTypes.add(ringtoneType);
            return this;
        }

        public Builder setPositiveButtonText(String positiveButtonText) {
            this.positiveButtonText = positiveButtonText;
            return this;
        }

        public Builder setCancelButtonText(String cancelButtonText) {
            this.cancelButtonText = cancelButtonText;
            return this;
        }

        public Builder setPlaySampleWhileSelection(boolean playSample) {
            this.playSample = playSample;
            return this;
        }

        public Builder setListener(RingtonePickerListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCurrentRingtoneUri(Uri currentRingtoneUri) {
            this.currentRingtoneUri = currentRingtoneUri;
            return this;
        }

        public void show() {
            titles.clear();
            uris.clear();
            for (int type : ringtoneTypes) {
                // A RingtoneManager reuses its first cursor, so each type gets its own.
                RingtoneManager ringtoneManager = new RingtoneManager(context);
                ringtoneManager.setType(type);
                Cursor cursor = ringtoneManager.getCursor();
                while (cursor.moveToNext()) {
                    Uri uri = ringtoneManager.getRingtoneUri(cursor.getPosition());
                    if (!uris.contains(uri)) {
                        titles.add(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
                        uris.add(uri);
                    }
                }
                cursor.close();
            }
            selected = uris.indexOf(currentRingtoneUri);

            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setSingleChoiceItems(titles.toArray(new String[titles.size()]), selected, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            selected = which;
                            if (playSample) {
                                stopSample();
                                sample = RingtoneManager.getRingtone(context, uris.get(which));
                                if (sample != null) {
                                    sample.play();
                                }
                            }
                        }
                    })
                    .setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (selected >= 0 && listener != null) {
                                listener.OnRingtoneSelected(titles.get(selected), uris.get(selected));
                            }
                        }
                    })
                    .setNegativeButton(cancelButtonText, null)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            stopSample();
                        }
                    })
                    .show();
        }

        private void stopSample() {
            if (sample != null) {
                sample.stop();
                sample = null;
            }
        }
    }
}

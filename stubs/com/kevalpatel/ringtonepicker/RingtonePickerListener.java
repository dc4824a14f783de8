/*
 * Stand-in for the ringtone picker of package com.kevalpatel.ringtonepicker, which is not served:
 * receives the sound chosen in a RingtonePickerDialog.
 */
package com.kevalpatel.ringtonepicker;

import android.net.Uri;

public interface RingtonePickerListener {
    void OnRingtoneSelected(String ringtoneName, Uri ringtoneUri);
}

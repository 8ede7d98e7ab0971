/*
 * Builds a speech settings screen: it loads the saved speed, pitch, volume and speaking-language
 * code from one private preferences file into the views, and writes each user change straight
 * back. A TextToSpeech engine is created in onCreate, stopped, shut down and cleared in onPause,
 * then rebuilt in onResume, so the speed and pitch bars act on a live engine only while the screen
 * is in front. The notification switch follows the system notification setting on create and on
 * every resume. onActivityResult treats request code 123 as a voice-data check, either applying
 * the stored locale through toLocale or sending an install-data intent. Clicks on the reset, back,
 * download and test buttons go to separate handler objects, each built with this activity and 0.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import databinding.ActivitySettingsBinding
import app.handlers.LanguageClickListener
import app.handlers.TurkishLocaleClickListener
import app.handlers.PortugueseLocaleClickListener
import app.handlers.SettingsCheckListener
import app.handlers.SpeakTestClickListener
import app.handlers.TtsInitListener
import app.handlers.UrduLocaleClickListener
import app.di.LocaleManager.LanguageSetter
import java.util.Locale

class ActivitySettings : AppCompatActivity() {
    /**
     * Holds the last speed the user dragged to; it stays 0 until the bar is moved, because saved
     * values go straight into the views and are not loaded into this field.
     */
    @JvmField
    var speedProgress = 0
    @JvmField
    var volumeProgress = 0
    @JvmField
    var pitchProgress = 0

    lateinit var sharedPref: SharedPreferences
    @JvmField
    var dialog: AlertDialog? = null

    /**
     * Inflated on first use, which is the setContentView call in onCreate, so every later binding
     * access reuses the same views.
     */
    val binding by lazy {
        ActivitySettingsBinding.inflate(layoutInflater)
    }

    @JvmField
    var textToSpeech: TextToSpeech? = null


    @JvmField
    var audioManager: AudioManager? = null


    companion object {
        /**
         * Subtracted from every bar position before dividing by 50; with 0 the value is unchanged,
         * so progress 50 gives 1.0.
         */
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        setContentView(binding.root)

        // Every setting on this screen is read from and written to this one file under fixed keys
        // such as speedInt and speakingLocale.
        sharedPref = getSharedPreferences("CallNameAnnouncer", Context.MODE_PRIVATE)
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        LanguageSetter.applyLanguage(this)


        // The engine starts asynchronously, and TtsInitListener is passed as its init callback, so
        // calls made before init finishes may have no effect.
        textToSpeech = TextToSpeech(this, TtsInitListener(this))

        val enabled = NotificationManagerCompat.from(this).areNotificationsEnabled()

        if (enabled)
        {
            sharedPref.edit().putBoolean("isNotificationEnabled", true).apply()
            // The change listener is attached only at the setOnCheckedChangeListener call below,
            // so setting the state here runs no handler.
            binding.switchnotification.setCheckedImmediately(true)
        }
        else{
            sharedPref.edit().putBoolean("isNotificationEnabled", false).apply()
            binding.switchnotification.setCheckedImmediately(false)
        }

        // On API 26 and up the language, notification row and notification title are shown; on
        // older versions all three are hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.lang.visibility = View.VISIBLE
            binding.layoutNotification.visibility = View.VISIBLE
            binding.txtTitleNotification.visibility = View.VISIBLE

        } else {
            binding.lang.visibility = View.GONE
            binding.layoutNotification.visibility = View.GONE
            binding.txtTitleNotification.visibility = View.GONE
        }

        // The key was written just above, so the switch matches the system setting and the default
        // true is never used here.
        binding.switchnotification.isChecked = sharedPref.getBoolean("isNotificationEnabled", true)
        binding.switchnotification.setOnCheckedChangeListener(SettingsCheckListener(this, 0))


        // Uses the same codes as toLocale; a missing or unlisted code shows the English label.
        val speakingLocale = sharedPref.getString("speakingLocale", "us")
        binding.languageText.text = when (speakingLocale) {
            "us" -> "English"
            "tr" -> "T\u00fcrkish"
            "pt" -> "Portugu\u00eas"
            "ja" -> "\u65E5\u672C\u8A9E"
            "de" -> "Deutsche"
            "it" -> "Italian"
            "ur" -> "\u0627\u0631\u062F\u0648"
            "fr" -> "Fran\u00e7ais"
            "ru" -> "P\u0443\u0441\u0441\u043A\u0438\u0439"
            "hi" -> "\u0939\u093F\u0902\u0926\u0940"
            "zh" -> "\u4E2D\u6587"
            else -> {"English"}
        }


        binding.layoutLanguage.setOnClickListener(LanguageClickListener(this, 0))



        // The default 50 maps to a rate and pitch of 1.0 through the divide-by-50 conversion in
        // the listeners.
        val savedSpeed = sharedPref.getInt("speedInt", 50)
        val savedPitch = sharedPref.getInt("pitchValueInt", 50)
        // If nothing has been saved, the volume bar starts
        // at the music stream's maximum index.
        val savedVolume = sharedPref.getInt("mediaVolumeValueInt", audioManager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC))
        binding.speed.progress = savedSpeed
        binding.pitch.progress = savedPitch
        binding.volume.progress = savedVolume
        binding.speed.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    try {
                        speedProgress = progress
                        sharedPref.edit().putInt("speedInt", speedProgress).apply()
                        // The bar position becomes a rate factor: 25 gives 0.5, 50 gives 1.0 and
                        // 100 gives 2.0; the safe call skips the engine when it is null, but the
                        // values are still saved.
                        textToSpeech?.setSpeechRate((speedProgress - DEFAULT_INDEX) / 50.toFloat())
                        sharedPref.edit().putFloat("speed", (speedProgress - DEFAULT_INDEX) / 50.toFloat()).apply()
                        sharedPref.edit().putInt("speedInt", speedProgress).apply()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })


        binding.volume.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // The volume is only stored here; it is not applied to the audio stream.
                    volumeProgress = progress
                    // The same conversion as speed: position 25 is stored as 0.5 under
                    // mediaVolume, next to the raw position under mediaVolumeValueInt.
                    sharedPref.edit().putFloat("mediaVolume", (volumeProgress- DEFAULT_INDEX) / 50.toFloat()).apply()
                    sharedPref.edit().putInt("mediaVolumeValueInt", volumeProgress).apply()
                }
            }
        })
        binding.pitch.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    try {
                        pitchProgress = progress
                        sharedPref.edit().putInt("pitchValueInt", pitchProgress).apply()
                        // Unlike the speed bar, this uses !!, so a null engine throws here and the
                        // catch below only logs it; the pitch preferences after this line are then
                        // not written.
                        textToSpeech!!.setPitch((pitchProgress - 0) / 50.toFloat())
                        sharedPref.edit().putFloat("pitch", (pitchProgress - 0) / 50.toFloat()).apply()
                        sharedPref.edit().putInt("pitchValueInt", pitchProgress).apply()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })


        binding.btnReset.setOnClickListener(UrduLocaleClickListener(this, 0))
        binding.btnBack.setOnClickListener(PortugueseLocaleClickListener(this, 0))
        binding.layoutDownload.setOnClickListener(TurkishLocaleClickListener(this, 0))
        binding.btnTestVoice.setOnClickListener(SpeakTestClickListener(this, 0))
    }

    override fun onResume() {
        super.onResume()
        // onPause shuts the engine down and clears the field, so a return to the screen builds a
        // new one; on the first resume the engine from onCreate is still there.
        if (textToSpeech == null) {
            textToSpeech = TextToSpeech(this, TtsInitListener(this))
        }
        // The system setting can change while the screen is hidden, so it is read again on each
        // resume and the preference is rewritten to match.
        val notificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled()

        if (notificationsEnabled) {
            sharedPref.edit().putBoolean("isNotificationEnabled", true).apply()
            binding.switchnotification.setCheckedImmediatelyNoEvent(true)
        } else {
            sharedPref.edit().putBoolean("isNotificationEnabled", false).apply()
            binding.switchnotification.setCheckedImmediatelyNoEvent(false)
        }
    }

    // Shows the warning whenever a speaking locale other than US English is selected.
    fun updateVoiceWarningVisibility() {
        val speakingLocale = sharedPref.getString("speakingLocale", "us")
        if (speakingLocale != "us") {
            binding.txtWarning.visibility = View.VISIBLE
        } else {
            binding.txtWarning.visibility = View.GONE
        }
    }

    /**
     * Codes with no country, such as "pt", give a language-only Locale; "us" and any unlisted code
     * fall to Locale.US.
     */
    fun toLocale(code: String): Locale {
        return when (code) {
            "fr" -> Locale.FRANCE
            "it" -> Locale.ITALY
            "ur" -> Locale("ur")
            "de" -> Locale.GERMANY
            "zh" -> Locale.CHINA
            "ja" -> Locale.JAPAN
            "tr" -> Locale("tr")
            "pt" -> Locale("pt")
            "hi" -> Locale("hi")
            "ru" -> Locale("ru")
            else -> Locale.US
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Request code 123 with CHECK_VOICE_DATA_PASS means voice
        // data exists, so the saved locale is applied. Any other result opens the engine's
        // install-data screen for that locale code.
        if (requestCode == 123) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                if (textToSpeech != null) {
                    // getString has the default "us", so the !! only fails if the key holds an
                    // explicit null.
                    textToSpeech!!.language = toLocale(sharedPref.getString("speakingLocale", "us")!!)
                    return
                }
                return
            }
            val installIntent = Intent()
            installIntent.action = "android.speech.tts.engine.INSTALL_TTS_DATA"
            // The list carries one entry, the raw stored code such as "ja", not a Locale object.
            val locales = ArrayList<String?>()
            locales.add(sharedPref.getString("speakingLocale", "us"))
            installIntent.putStringArrayListExtra("checkVoiceDataFor", locales)
            startActivity(installIntent)
        }
    }

    /**
     * Only finishes the activity; the engine is then released by onPause and onDestroy.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        try {
            // After onPause has run, the field is normally already null, so this block mostly
            // covers a destroy that was not preceded by that cleanup.
            if (textToSpeech != null) {
                textToSpeech!!.stop()
                if (textToSpeech != null) {
                    textToSpeech!!.shutdown()
                }
            }
            // The dialog is dismissed if it is still showing so that it does not outlive the
            // activity; any exception from this or the engine calls is only logged.
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    /**
     * Leaving the foreground stops and shuts down the engine, so no speech continues while the
     * screen is hidden.
     * The field is cleared so onResume builds a new engine.
     */
    override fun onPause() {
        super.onPause()
        if (textToSpeech != null) {
            textToSpeech!!.stop()
            if (textToSpeech != null) {
                textToSpeech!!.shutdown()
            }
            // Nulling the field here is what makes the null check in onResume build a fresh
            // engine.
            textToSpeech = null
        }
    }

}

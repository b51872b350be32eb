/*
 * Adjusts Android audio settings for VoIP calls based on the device's brand, model and API level,
 * read from android.os.Build. SetAudioMode picks an AudioManager mode from a per-device table and
 * applies it only when it differs from the current one. The get* methods return either the
 * caller's audio source, channel config, sample rate or stream type unchanged, or a per-device
 * replacement. SetPlayoutSpeaker switches between speaker and earpiece, and several of its device
 * branches call SetAudioMode(audioManager, true) before or after setSpeakerphoneOn. All state is
 * read from Build on each call; nothing is cached.
 */
package com.yuntongxun.ecsdk.core.voip;

import android.media.AudioManager;
import android.os.Build;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

public class AudioUtilsbeifeng
{
  /**
   * Log output from this class appears under the AudioUtils tag, not its own class name.
   */
  private static final String TAG = ECLogger.getLogger(AudioUtils.class);

  public static void SetAudioMode(AudioManager audioManager, boolean startCall)
  {
    if (audioManager == null)
    {
      ECLogger.e(TAG, "Could not set audio mode - no audio manager");
      return;
    }
    // mode starts as the current mode, so a device that matches no branch below keeps it, and the
    // final comparison then only logs.
    int mode = audioManager.getMode();
    String brandString = getBrandString();
    String modelString = getModelString();
    int sdkApiLevel = getSdkApiLevel();
    ECLogger.i(TAG, "SetAudioMode: current mode = " + mode + " startCall = " + startCall);
    ECLogger.i(TAG, "SetAudioMode: brandString = " + brandString + " modelString = " + modelString);
    ECLogger.i(TAG, "SetAudioMode: apiLevel = " + sdkApiLevel);
    // Brand checks are case-insensitive except for Lenovo, which must match exactly.
    if (brandString.equalsIgnoreCase("Samsung"))
    {
      if (sdkApiLevel == 8)
      {
        int newMode = 0;
        if (startCall)
          newMode = 4;
        mode = newMode;
      }
    }
    else if (brandString.equals("Lenovo"))
    {
      if ((modelString.equalsIgnoreCase("LenovoS850e")) || (modelString.equalsIgnoreCase("LenovoA60")) || (modelString.equalsIgnoreCase("LenovoA780")) || (modelString.equalsIgnoreCase("LenovoA820e")))
      {
        int newMode = 0;
        if (startCall)
          newMode = 2;
        mode = newMode;
      }
    }
    else if (brandString.equalsIgnoreCase("Huawei"))
    {
      // For HUAWEIP6-C00 the values are the reverse of most branches: 0 when a call starts, 2 when
      // it ends.
      if (modelString.equals("HUAWEIP6-C00"))
      {
        mode = 2;
        if (startCall)
          mode = 0;
      }
      else if (!modelString.equalsIgnoreCase("HUAWEIC8815"))
      {
        // For HUAWEIG610-C00 the 3/0 chosen here is overwritten by the next block, because that
        // model is not in its exclusion list; with startCall true the final mode is 2.
        if (modelString.equalsIgnoreCase("HUAWEIG610-C00"))
        {
          int newMode = 0;
          if (startCall)
            newMode = 3;
          mode = newMode;
        }
        // Y220T, T8600 and Y310-T10 keep their current mode; any other Huawei model except C8815
        // gets 0, or 2 when a call starts.
        if ((!modelString.equalsIgnoreCase("HUAWEIY220T")) && (!modelString.equalsIgnoreCase("HUAWEIT8600")) && (!modelString.equalsIgnoreCase("HUAWEIY310-T10")))
        {
          mode = 0;
          if (startCall)
            mode = 2;
        }
      }
    }
    else if (brandString.equalsIgnoreCase("ZTE"))
    {
      if (modelString.equalsIgnoreCase("N918St"))
      {
        mode = 0;
        if (startCall)
          mode = 3;
      }
      // The last clause requires the model to be ZTEGrandSIILTE, so only that model reaches the
      // 0/2 assignment; N918St keeps the 0/3 set just above.
      if ((!modelString.equalsIgnoreCase("ZTEU880E")) && (!modelString.equalsIgnoreCase("ZTEV985")) && (!modelString.equalsIgnoreCase("ZTEU950")) && (!modelString.equalsIgnoreCase("ZTE-TU880")) && (!modelString.equalsIgnoreCase("ZTE-TU960s")) && (!modelString.equalsIgnoreCase("ZTEU793")) && (modelString.equalsIgnoreCase("ZTEGrandSIILTE")))
      {
        mode = 0;
        if (startCall)
          mode = 2;
      }
    }
    else if (brandString.equalsIgnoreCase("motorola"))
    {
      if (modelString.equals("MOT-XT788"))
      {
        int newMode = 0;
        if (startCall)
          newMode = 2;
        mode = newMode;
      }
    }
    else if (brandString.equalsIgnoreCase("Coolpad"))
    {
      if (modelString.equals("Coolpad5950"))
      {
        mode = 0;
        if (startCall)
          mode = 4;
      }
      else if ((modelString.equalsIgnoreCase("Coolpad5890")) || (modelString.equalsIgnoreCase("7260")))
      {
        int newMode = 0;
        if (startCall)
          newMode = 2;
        mode = newMode;
      }
    }
    else if (brandString.equalsIgnoreCase("xiaomi"))
    {
      if ((modelString.equals("MI1S")) || (modelString.equals("HM1SC")) || (modelString.equals("MI1SC")))
      {
        mode = 0;
        if (startCall)
          mode = 3;
        // The speakerphone state is read but not used; the speaker is then forced off for these
        // models.
        audioManager.isSpeakerphoneOn();
        audioManager.setSpeakerphoneOn(false);
      }
    }
    else if (brandString.equalsIgnoreCase("Sony"))
    {
      if (modelString.equals("M35c"))
      {
        int newMode = 0;
        if (startCall)
          newMode = 2;
        mode = newMode;
      }
    }
    else if (brandString.equalsIgnoreCase("Nokia"))
    {
      if (modelString.equalsIgnoreCase("Nokia_X"))
      {
        int newMode = 0;
        if (startCall)
          newMode = 3;
        mode = newMode;
      }
    }
    else if (brandString.equalsIgnoreCase("ErenEben"))
    {
      if (modelString.equalsIgnoreCase("EBENM1"))
      {
        mode = 0;
        if (startCall)
          mode = 3;
      }
    }
    else if ((brandString.equalsIgnoreCase("yusu")) || (brandString.equalsIgnoreCase("yusuH701")) || (brandString.equalsIgnoreCase("yusuA2")) || (brandString.equalsIgnoreCase("qcom")) || (brandString.equalsIgnoreCase("motoME525")) || (brandString.equalsIgnoreCase("lge")) || (brandString.equalsIgnoreCase("SEMC")) || (modelString.equalsIgnoreCase("HTCA510e")) || (brandString.equalsIgnoreCase("ChanghongV10")) || (modelString.equalsIgnoreCase("MT788")) || (modelString.equalsIgnoreCase("MI-ONEPlus")))
    {
      if (startCall)
        mode = 2;
      else if ((modelString.equals("MI2S")) || (modelString.equals("MI2")) || (modelString.equals("2014811")))
        mode = 0;
      else if (modelString.equals("Coolpad5891"))
        mode = 2;
      else if (modelString.equals("LenovoA788t"))
        mode = 2;
      else
        mode = 0;
    }

    // Skipping setMode when the mode already matches means a no-change result only writes the
    // failure log. The success log shows the mode read before setMode runs.
    if (audioManager.getMode() != mode)
    {
      ECLogger.d(TAG, "SetAudioMode: Success. mode = " + audioManager.getMode());
      audioManager.setMode(mode);
      return;
    }
    ECLogger.d(TAG, "Could not set audio mode (" + mode + ") for current device");
  }

  /**
   * The two models named first are matched on model alone, whatever the brand; the Lenovo models
   * also need the exact brand "Lenovo".
   */
  public static int getAudioSource(int audioSource)
  {
    int newSource = audioSource;
    if ((getModelString().equals("MI3W")) || (getModelString().equals("HUAWEIY310-T10")))
    {
      newSource = 4;
    }
    else if (getBrandString().equals("Lenovo"))
    {
      if (getModelString().equals("LenovoA788t"))
        newSource = 4;
      else if (getModelString().equals("LenovoA760"))
        newSource = 7;
    }
    ECLogger.d(TAG, "getAudioSource: changed old =  %d  new = %d", new Object[] { Integer.valueOf(audioSource), Integer.valueOf(newSource) });
    return newSource;
  }

  public static int getChannelConfig(int channelConfig, boolean enable)
  {
    int newConfig = channelConfig;
    // No change happens unless enable is true and the brand is exactly "Lenovo"; the listed models
    // then get 16.
    if ((enable) && (getBrandString().equals("Lenovo")))
    {
      if ((getModelString().equals("LenovoA788t")) || (getModelString().equals("LenovoA820e")))
        newConfig = 16;
      else if ((getModelString().equals("ZTEU793")) || (getModelString().equals("ZTEU950")))
        newConfig = 16;
    }
    ECLogger.d(TAG, "GetChannelConfig: changed. old = %d  new = %d ", new Object[] { Integer.valueOf(channelConfig), Integer.valueOf(newConfig) });
    return newConfig;
  }

  public static int getSampleRate(int sampleRate, boolean enable)
  {
    // With enable false the rate comes back unchanged.
    if (enable)
    {
      if (getBrandString().equalsIgnoreCase("Huawei"))
      {
        if ((getModelString().equals("HUAWEIG520-0000")) || (getModelString().equals("HUAWEIC8813Q")) || (getModelString().equals("HUAWEIG610-C00")) || (getModelString().equals("HUAWEIC8815")))
          sampleRate = 16000;
      }
      else
      {
        if (getBrandString().equalsIgnoreCase("Nokia"))
        {
          // Among Nokia devices only Nokia_X falls through to the 16000 assignment below.
          if (!getModelString().equals("Nokia_X"))
            return sampleRate;
        }
        else if (getBrandString().equals("Lenovo"))
        {
          // LenovoA788t gets 8000 and returns at once because it is not A760; only LenovoA760
          // reaches 16000.
          if (getModelString().equals("LenovoA788t"))
            sampleRate = 8000;
          if (!getModelString().equals("LenovoA760"))
            return sampleRate;
        }
        else if (((!getBrandString().equalsIgnoreCase("Coolpad")) || (!getModelString().equals("Coolpad5890"))) && (!getModelString().equals("Coolpad5891")) && (!getModelString().equals("Coolpad5950")))
        {
          return sampleRate;
        }
        sampleRate = 16000;
      }
    }
    return sampleRate;
  }

  public static int getStreamType(int streamType)
  {
    int newType = streamType;
    // Listed Motorola, Huawei and Lenovo models get stream type 1; every other device keeps the
    // caller's value.
    if (getBrandString().equalsIgnoreCase("motorola"))
    {
      if (getModelString().equals("MOT-XT788"))
        newType = 1;
    }
    else if (getBrandString().equalsIgnoreCase("Huawei"))
    {
      if ((getModelString().equals("HUAWEIC8813Q")) || (getModelString().equals("HUAWEIY300-0000")) || (getModelString().equals("HUAWEIG520-0000")) || (getModelString().equals("HUAWEIC8813")))
        newType = 1;
    }
    else if (getBrandString().equalsIgnoreCase("Lenovo"))
    {
      if ((getModelString().equals("LenovoA788t")) || (getModelString().equals("LenovoA820e")))
        newType = 1;
      else if (getBrandString().equalsIgnoreCase("innos_smartphone"))
        newType = 1;
    }
    ECLogger.d(TAG, "GetStreamType: changed. old = %d  new = %d", new Object[] { Integer.valueOf(streamType), Integer.valueOf(newType) });
    return newType;
  }

  /**
   * Branches run in order, and the first match returns, so the position of a device check decides
   * which handling it gets.
   */
  public static void SetPlayoutSpeaker(AudioManager audioManager, boolean speakerOn)
  {
    int sdkApiLevel = getSdkApiLevel();
    String brandString = getBrandString();
    String modelString = getModelString();
    ECLogger.d(TAG, "SetPlayoutSpeaker: apiLevel = %d", new Object[] { Integer.valueOf(sdkApiLevel) });
    ECLogger.d(TAG, "SetPlayoutSpeaker: bandString =  %s , modelString = %s", new Object[] { getBrandString(), getModelString() });
    // On API 3 and 4 only the mode is toggled (0 for speaker, 2 for earpiece) and
    // setSpeakerphoneOn is never called.
    if ((3 == sdkApiLevel) || (4 == sdkApiLevel))
    {
      if (speakerOn)
      {
        audioManager.setMode(0);
        return;
      }
      audioManager.setMode(2);
      return;
    }
    if ((brandString.equalsIgnoreCase("Samsung")) && ((5 == sdkApiLevel) || (6 == sdkApiLevel) || (7 == sdkApiLevel)))
    {
      // Mode is set before turning the speaker on, and reset only after turning it off.
      if (speakerOn)
      {
        audioManager.setMode(2);
        audioManager.setSpeakerphoneOn(speakerOn);
        ECLogger.d(TAG, "Samsung and Samsung 2.1 and down devices:route audio to  back speaker success");
        return;
      }
      audioManager.setSpeakerphoneOn(speakerOn);
      audioManager.setMode(0);
      ECLogger.d(TAG, "Samsung and Samsung 2.1 and down devices:route audio to  earpiece success");
      return;
    }
    if ((brandString.equals("yusu")) || (brandString.equals("yusuH701")) || (brandString.equals("yusuA2")) || (brandString.equals("qcom")) || (brandString.equals("motoME525")))
    {
      audioManager.setMode(2);
      audioManager.setSpeakerphoneOn(speakerOn);
      return;
    }
    boolean isHuaweiP6;
    if ((brandString.equals("Huawei")) && (modelString.equals("HUAWEIP6-C00")))
      isHuaweiP6 = true;
    else if (Build.MODEL.replaceAll(" ", "").equals("HUAWEIP6-U06"))
      isHuaweiP6 = true;
    else
      isHuaweiP6 = false;
    if (isHuaweiP6)
    {
      audioManager.setMode(0);
      audioManager.setSpeakerphoneOn(speakerOn);
      return;
    }
    if ((brandString.equals("Lenovo")) && ((modelString.equals("LenovoA788t")) || (modelString.equals("LenovoA760"))))
    {
      audioManager.setMode(2);
      audioManager.setSpeakerphoneOn(speakerOn);
      return;
    }
    if ((brandString.equals("Huawei")) && ((modelString.equals("U9200")) || (modelString.equalsIgnoreCase("HUAWEIY300-0000"))))
    {
      if (speakerOn)
      {
        audioManager.setMode(0);
        audioManager.setSpeakerphoneOn(speakerOn);
        return;
      }
      // Going to the earpiece hands mode selection to SetAudioMode with startCall true, which
      // applies the Huawei entries of that table.
      audioManager.setSpeakerphoneOn(speakerOn);
      SetAudioMode(audioManager, true);
      return;
    }
    if ((modelString.equalsIgnoreCase("MI2")) || (modelString.equalsIgnoreCase("MI2S")) || (Build.MODEL.replace(" ", "").equalsIgnoreCase("HMNOTE1LTETD")))
    {
      SetAudioMode(audioManager, true);
      audioManager.setSpeakerphoneOn(speakerOn);
      return;
    }
    if ((brandString.equalsIgnoreCase("Nokia")) && (modelString.equalsIgnoreCase("Nokia_X")))
    {
      SetAudioMode(audioManager, true);
      audioManager.setSpeakerphoneOn(speakerOn);
      return;
    }
    if (brandString.equalsIgnoreCase("ErenEben"))
    {
      // Other ErenEben models return here without changing anything.
      if (modelString.equalsIgnoreCase("EBENM1"))
      {
        audioManager.setSpeakerphoneOn(speakerOn);
        SetAudioMode(audioManager, true);
      }
      return;
    }
    if (modelString.equalsIgnoreCase("HUAWEIC8815"))
    {
      SetAudioMode(audioManager, true);
      audioManager.setSpeakerphoneOn(speakerOn);
      return;
    }
    if (brandString.equalsIgnoreCase("Coolpad"))
    {
      SetAudioMode(audioManager, true);
      audioManager.setSpeakerphoneOn(speakerOn);
      return;
    }
    if (brandString.equalsIgnoreCase("ZTE"))
    {
      SetAudioMode(audioManager, true);
      audioManager.setSpeakerphoneOn(speakerOn);
      return;
    }
    // The fallback only toggles the speakerphone and leaves the mode as it is.
    ECLogger.d(TAG, "Non-Samsung and Samsung 2.2 and up devices:route audio to  back speaker? %b success.  mode = %d", new Object[] { Boolean.valueOf(speakerOn), Integer.valueOf(audioManager.getMode()) });
    audioManager.setSpeakerphoneOn(speakerOn);
  }

  private static String getBoardString()
  {
    String board = "";
    if (Build.BOARD != null)
      board = Build.BOARD;
    return board;
  }

  private static String getBrandString()
  {
    return Build.BRAND;
  }

  /**
   * Spaces are removed so that a model such as "HUAWEI P6-C00" matches the table entry
   * "HUAWEIP6-C00"; a null model gives "".
   */
  private static String getModelString()
  {
    String model = "";
    if (Build.MODEL != null)
      model = Build.MODEL.replaceAll(" ", "");
    return model;
  }

  private static int getSdkApiLevel()
  {
    // Integer.parseInt throws NumberFormatException if the SDK string is not a plain integer.
    return Integer.parseInt(Build.VERSION.SDK);
  }
}

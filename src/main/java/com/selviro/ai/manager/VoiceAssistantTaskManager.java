/*
 * Turns recognized speech text into a VoiceAssistantTask by matching it against a table of trigger
 * phrases. init fills the table from string resources, plus one literal phrase. Each entry is
 * either an activity-jump task or a common task carrying numeric arguments. getTask depends on
 * init having run first, because before that the table is empty and every lookup returns null. A
 * lookup first accepts any trigger contained in the input whose task has strategy 1, and otherwise
 * takes the trigger most similar to the input, at or above SIMILARITY_LINE.
 */
package com.selviro.ai.manager;

import android.content.Context;

import com.selviro.ai.R;
import com.selviro.ai.constant.VoiceAssistantTaskType;
import com.selviro.ai.data.VoiceAssistantTask;
import com.selviro.ai.ui.ConvTranslationActivity;
import com.selviro.ai.ui.MachineTranslationActivity;
import com.selviro.ai.ui.SimulInterpActivity;
import com.selviro.ai.ui.VoiceTranslationActivity;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 文字识别结果的任务管理类
 */

public class VoiceAssistantTaskManager
{
    private final static String TAG = "VoiceAssistantTaskManager";

    /**
     * Minimum StringUtil.similarity score for a fuzzy match; a score of exactly 0.5 still
     * qualifies.
     */
    public static final float SIMILARITY_LINE = 0.5f;

    /**
     * Trigger phrase to task. HashMap iteration order is unspecified, so when several triggers
     * could match equally, the one chosen depends on hash order.
     */
    private final Map<String, VoiceAssistantTask> taskMap = new HashMap<>();


    public static VoiceAssistantTaskManager getInstance()
    {
        return SingleTon.instance;
    }

    private final static class SingleTon
    {
        public static final VoiceAssistantTaskManager instance = new VoiceAssistantTaskManager();
    }

    private VoiceAssistantTaskManager()
    {
    }

    /**
     * Keys come from the context's current string resources, so the trigger phrases follow its
     * locale. Calling init again overwrites entries with equal keys, and if two resources resolve
     * to the same text, the later put wins.
     */
    public void init(Context context)
    {
        taskMap.put(context.getString(R.string.good_bye), new VoiceAssistantTask(VoiceAssistantTaskType.COMMON, 5, 1));
        taskMap.put(context.getString(R.string.text_translation), new VoiceAssistantTask(VoiceAssistantTaskType.JUMP_ACTIVITY, MachineTranslationActivity.class));
        taskMap.put(context.getString(R.string.conversation_translation), new VoiceAssistantTask(VoiceAssistantTaskType.JUMP_ACTIVITY, ConvTranslationActivity.class));
        taskMap.put(context.getString(R.string.voice_translation), new VoiceAssistantTask(VoiceAssistantTaskType.JUMP_ACTIVITY, VoiceTranslationActivity.class));
        taskMap.put(context.getString(R.string.simultaneous_interpretation), new VoiceAssistantTask(VoiceAssistantTaskType.JUMP_ACTIVITY, SimulInterpActivity.class));
        taskMap.put(context.getString(R.string.ai_chat), new VoiceAssistantTask(VoiceAssistantTaskType.COMMON, 1));
        taskMap.put(context.getString(R.string.ai_paint), new VoiceAssistantTask(VoiceAssistantTaskType.COMMON, 3));
        taskMap.put(context.getString(R.string.text_to_image), new VoiceAssistantTask(VoiceAssistantTaskType.COMMON, 4));
        taskMap.put(context.getString(R.string.previous_song), new VoiceAssistantTask(VoiceAssistantTaskType.COMMON, 21));
        taskMap.put(context.getString(R.string.next_song), new VoiceAssistantTask(VoiceAssistantTaskType.COMMON, 22));
        taskMap.put(context.getString(R.string.play), new VoiceAssistantTask(VoiceAssistantTaskType.COMMON, 23));
        taskMap.put(context.getString(R.string.pause), new VoiceAssistantTask(VoiceAssistantTaskType.COMMON, 24));
        taskMap.put(context.getString(R.string.increase_volume), new VoiceAssistantTask(VoiceAssistantTaskType.COMMON, 25));
        taskMap.put(context.getString(R.string.decrease_volume), new VoiceAssistantTask(VoiceAssistantTaskType.COMMON, 26));
        taskMap.put("打电话给", new VoiceAssistantTask(VoiceAssistantTaskType.COMMON, 27, 1));
    }

    public VoiceAssistantTask getTask(String keyStr)
    {
        if (StringUtil.isNullOrEmpty(keyStr))
        {
            return null;
        }
        VoiceAssistantTask result = null;
        float maxSimilarity = 0;
        for (Map.Entry<String, VoiceAssistantTask> taskEntry : taskMap.entrySet())
        {
            final VoiceAssistantTask tempTask = taskEntry.getValue();
            // Containment is checked before similarity, so a strategy-1 trigger matches even
            // inside a much longer input. For example, an input made of the literal key followed
            // by a name returns that task at once, even if its similarity score would be low.
            if (keyStr.contains(taskEntry.getKey()) && tempTask.getStrategy() == 1)
            {
                return tempTask;
            }
            float tempSimilarity = StringUtil.similarity(keyStr, taskEntry.getKey());
            // The strict > keeps the earlier entry on ties. With scores 0.4, 0.7, 0.7 in iteration
            // order, the first 0.7 entry wins; if every score is below 0.5, result stays null.
            if (tempSimilarity > maxSimilarity && tempSimilarity >= SIMILARITY_LINE)
            {
                maxSimilarity = tempSimilarity;
                result = tempTask;
            }
            LogUtil.debug(TAG, "keyStr = " + keyStr
                    + " targetStr " + taskEntry.getKey()
                    + " tempSimilarity " + tempSimilarity);
        }
        // Null when no trigger was contained with strategy 1 and no score reached the threshold.
        return result;
    }
}

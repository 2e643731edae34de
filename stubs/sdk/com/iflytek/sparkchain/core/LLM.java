// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.LLM (Spark chat and image generation): arun
// answers on a worker thread through LLMCallbacks with text made from the question and the kept turns, streamed
// in pieces, or with a PNG drawn from the prompt.
package com.iflytek.sparkchain.core;

import com.iflytek.sparkchain.core.common.StandIn;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

public class LLM {
    private static final int MAX_INPUT = 8000;
    private static final int PIECE = 8;
    private final int window, width, height;
    private final LinkedList<String> history = new LinkedList<>();
    private final ExecutorService worker = StandIn.worker("SparkChain-LLM");
    private final AtomicInteger round = new AtomicInteger();
    private volatile LLMCallbacks callbacks;

    LLM(int window, int width, int height) {
        this.window = window;
        this.width = width;
        this.height = height;
    }

    public void registerLLMCallbacks(LLMCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public int arun(String question, Object usrContext) {
        int code = StandIn.ready();
        if (code != 0) return code;
        if (StandIn.empty(question)) return StandIn.ERR_PARAM;
        int r = round.get();
        worker.execute(() -> answer(question, usrContext, r));
        return 0;
    }

    private void answer(String question, Object usrContext, int r) {
        LLMCallbacks cb = callbacks;
        if (cb == null || round.get() != r) return;
        String sid = StandIn.sid("cht");
        if (question.length() > MAX_INPUT) {
            cb.onLLMError(new LLMError(sid, 10907, "input longer than " + MAX_INPUT + " characters"), usrContext);
            return;
        }
        int promptTokens = StandIn.tokenCount(question);
        if (width > 0) {
            // The image is drawn locally from the prompt, while SparkChain's image LLM gets it
            // from the service.
            cb.onLLMResult(new LLMResult(sid, "", 2, StandIn.png(question, width, height), promptTokens, width * height / 4096), usrContext);
            return;
        }
        List<String> context;
        synchronized (history) {
            context = new ArrayList<>(history);
        }
        for (String turn : context) promptTokens += StandIn.tokenCount(turn);
        // The reply is built locally from the question and the kept turns, while SparkChain's LLM
        // gets it from the Spark model over the network.
        String reply = StandIn.reply(question, context);
        int completionTokens = StandIn.tokenCount(reply);
        for (int i = 0; i < reply.length(); i += PIECE) {
            if (round.get() != r) {
                cb.onLLMEvent(new LLMEvent(0, "stopped after " + i + " characters"), usrContext);
                return;
            }
            int status = i + PIECE >= reply.length() ? 2 : i == 0 ? 0 : 1;
            String piece = reply.substring(i, Math.min(reply.length(), i + PIECE));
            cb.onLLMResult(new LLMResult(sid, piece, status, null, promptTokens, completionTokens), usrContext);
        }
        synchronized (history) {
            history.add(question);
            history.add(reply);
            while (history.size() > 2 * window) history.removeFirst();
        }
    }

    /** Ends the answer being streamed and drops questions not yet answered. */
    public void stop() {
        round.incrementAndGet();
    }

    public void clearHistory() {
        synchronized (history) {
            history.clear();
        }
    }
}

/*
 * Builds the HTTP client used for the text summary endpoints and the signed query parameters that
 * go with each call. create() builds the Retrofit service once, on the shared OkHttp builder, and
 * returns the same instance afterwards. getOptions() gathers the time, a random id and the app
 * keys, then calls signature() to HMAC-sign them. The map it returns is meant to be passed as the
 * query map of the service calls.
 */
package com.selviro.ai.api;

import com.selviro.ai.constant.Key;
import com.selviro.ai.util.AppUtil;
import com.selviro.ai.util.ContextUtil;
import com.selviro.ai.util.DateUtil;
import com.selviro.ai.util.LogUtil;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class IflyAiSolApi {

    private static final String TAG = "IflyAiSolApi";

    /**
     * A JVM system property can override the host; otherwise the default is used.
     */
    private static final String BASE_URL = System.getProperty("selviro.ai.iflyaisol.url", "https://ckm-dx.iflyaisol.com");
    private static IflyAiSolService iflyAiSolService;


    private static final String HEADER_SN = "x-sn";

    /**
     * The x-sn interceptor is added here, before create() adds the logging interceptor, so logged
     * requests already carry the header.
     */
    private static final OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient()
            .newBuilder()
            .addInterceptor(chain -> {
                // 添加x-sn
                Request original = chain.request();
                Request request = original.newBuilder()
                        .addHeader(HEADER_SN, AppUtil.getAndroidId(ContextUtil.getAppContext()))
                        .build();
                return chain.proceed(request);
            });


    public static IflyAiSolService create() {
        // Lazy creation: only the first call configures the timeouts and logging and builds the
        // client.
        if (iflyAiSolService == null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(s -> LogUtil.info(TAG, s));
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient okHttpClient = okHttpClientBuilder
                    .connectTimeout(100, TimeUnit.SECONDS)
                    .readTimeout(100, TimeUnit.SECONDS)
                    .writeTimeout(100, TimeUnit.SECONDS)
                    .addInterceptor(loggingInterceptor)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            iflyAiSolService = retrofit.create(IflyAiSolService.class);
        }
        return iflyAiSolService;
    }

    public static Map<String, String> getOptions() {
        // The Z pattern writes a numeric offset such as +0800. signature() URL-encodes the '+' as
        // %2B, so the signed text differs from the raw value.
        String utc = DateUtil.convertAbsoluteTime(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ssZ");
        String uuid = UUID.randomUUID().toString();
        // A TreeMap keeps keys in sorted order, the same order signature() uses.
        Map<String, String> query = new TreeMap<>();
        query.put("utc", utc);
        query.put("accessKeyId", Key.getIflyAiSolAccessKey());
        query.put("appId", Key.getIflyAiSolAppId());
        query.put("uuid", uuid);
        // If signing throws, the error is logged and an empty signature is still returned with the
        // other values.
        String signature= "";
        try{
            signature = signature(Key.getIflyAiSolAccessSecret(), query);
        }catch (Exception e){
            LogUtil.error(TAG, "signature ERROR " + e.getMessage());
        }
       // Map.of gives an immutable map and throws NullPointerException if any key getter returns
       // null.
       return Map.of(
                  "appId", Key.getIflyAiSolAppId()
               , "accessKeyId", Key.getIflyAiSolAccessKey()
               , "utc", utc
               , "uuid", uuid
               , "signature", signature
       );
    }

    public static String signature(String accessKeySecret, Map<String, String> queryParam) throws Exception {

        // 1. 按照参数名的字典序排列参数
        TreeMap<String, String> sortedParams = new TreeMap<>(queryParam);
        // Dropping "signature" means a map that already holds a signature, such as the output of
        // getOptions, signs to the same value.
        sortedParams.remove("signature");
        // 2. 拼接参数名和参数值
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : sortedParams.entrySet()) {
            // URL编码参数值
            String value = entry.getValue();
            // Null or empty values are left out of the signed text entirely.
            if (value == null || value.isEmpty()) continue;
            String encodedValue = URLEncoder.encode(value, StandardCharsets.UTF_8.name());
            // The four sorted keys give accessKeyId=K&appId=A&utc=T&uuid=U, with each value
            // form-encoded, so a space becomes '+' and ':' becomes %3A.
            sb.append(entry.getKey()).append("=").append(encodedValue).append("&");
        }
        // 移除最后一个'&'字符
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        // 使用HMAC-SHA1方法加密
        String concatenatedString = sb.toString();
        Mac mac = Mac.getInstance("HmacSHA1");
        SecretKeySpec secretKeySpec = new SecretKeySpec(accessKeySecret.getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8.name());
        mac.init(secretKeySpec);
        // HMAC-SHA1 gives 20 bytes, which Base64 turns into 28 characters.
        byte[] signatureBytes = mac.doFinal(concatenatedString.getBytes(StandardCharsets.UTF_8));
        // 对加密结果进行Base64编码
        return Base64.getEncoder().encodeToString(signatureBytes);
    }

}

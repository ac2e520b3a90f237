/*
 * Opens a support chat. It first fetches helpline records asynchronously through RetrofitClient's
 * API service. It then launches a VIEW intent for the first record's chat link, or else a wa.me
 * link built from that record's number. Any failure falls back to a fixed number, whether an HTTP
 * error, empty body, unsuccessful flag, empty list, missing fields or network error. Each launch
 * catches its own exception and shows a toast.
 */
package com.custom.vpn.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.custom.vpn.Helpline;
import com.custom.vpn.HelplineResponse;
import com.custom.vpn.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WhatsAppHelper {
    
    /**
     * The toast shows at once because the request is queued; the context is kept by the callback
     * and used for startActivity when the reply arrives.
     */
    public static void openSupportWhatsApp(Context context) {
        Toast.makeText(context, "Loading help...", Toast.LENGTH_SHORT).show();
        
        RetrofitClient.getInstance(context)
            .getApiService()
            .getHelpline()
            .enqueue(new Callback<HelplineResponse>() {
                @Override
                public void onResponse(Call<HelplineResponse> call, Response<HelplineResponse> response) {
                    // The reply needs a 2xx HTTP code and a non-null body before its fields are
                    // read.
                    if (response.isSuccessful() && response.body() != null) {
                        HelplineResponse helplineResponse = response.body();
                        if (helplineResponse.isSuccess() && helplineResponse.getData() != null && !helplineResponse.getData().isEmpty()) {
                            // Only the first helpline record is used; any later records are
                            // ignored.
                            Helpline helpline = helplineResponse.getData().get(0);
                            
                            String whatsappUrl = helpline.getWhatsappUrl();
                            // A full chat URL takes precedence over a bare phone number.
                            if (whatsappUrl != null && !whatsappUrl.isEmpty()) {
                                openWhatsApp(context, whatsappUrl);
                            } else {
                                String phoneNumber = helpline.getWhatsapp();
                                if (phoneNumber != null && !phoneNumber.isEmpty()) {
                                    openWhatsAppWithNumber(context, phoneNumber);
                                } else {
                                    openDefaultWhatsApp(context);
                                }
                            }
                        } else {
                            openDefaultWhatsApp(context);
                        }
                    } else {
                        openDefaultWhatsApp(context);
                    }
                }

                @Override
                public void onFailure(Call<HelplineResponse> call, Throwable t) {
                    Log.e("WhatsAppHelper", "Error fetching helpline: " + t.getMessage());
                    // Network or parse failures are logged and still end in the default chat.
                    openDefaultWhatsApp(context);
                }
            });
    }
    
    private static void openWhatsAppWithNumber(Context context, String phoneNumber) {
        try {
            // Everything but digits and "+" is stripped: "+1 (555) 010-9999" becomes
            // "+15550109999" before it is appended to wa.me.
            String cleanNumber = phoneNumber.replaceAll("[^0-9+]", "");
            String url = "https://wa.me/" + cleanNumber;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("WhatsAppHelper", "Error opening WhatsApp with number: " + e.getMessage());
            Toast.makeText(context, "WhatsApp not installed", Toast.LENGTH_SHORT).show();
        }
    }
    
    private static void openDefaultWhatsApp(Context context) {
        try {
            // This fixed number is used whenever the helpline gives no usable link or number.
            String defaultNumber = "8801234567890";
            String url = "https://wa.me/" + defaultNumber;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "WhatsApp not installed", Toast.LENGTH_SHORT).show();
            Log.e("WhatsAppHelper", "Error opening default WhatsApp: " + e.getMessage());
        }
    }
    
    private static void openWhatsApp(Context context, String whatsappUrl) {
        try {
            // The URL is parsed as given; if nothing can handle it, the exception is caught and a
            // toast is shown.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(whatsappUrl));
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("WhatsAppHelper", "Error opening WhatsApp: " + e.getMessage());
            Toast.makeText(context, "WhatsApp not installed or URL invalid", Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Getter-only contract covering text (title, message), content objects (media, email, style,
 * buttons typed as FeatureName), geometry (bounds as a Rect, points as a Point array), delivery
 * fields (priority, ttl, channel), plus payload, extras, url typed as FeatureFlags, raw bytes and
 * an action. It declares no defaults, so every implementer supplies all sixteen getters.
 */
package campaign.model;

import app.startup.tasks.Channel;

import app.wrapper.FeatureName;

import app.featureflags.FeatureFlags;

import android.graphics.Point;
import android.graphics.Rect;

import app.campaign.data.EmailContent;
import app.campaign.data.StyleInfo;
import app.campaign.data.MediaContent;
import app.campaign.action.ActionPayload;
import app.campaign.payload.PayloadData;

public interface CampaignData {
   public PayloadData getExtras();

   public String getMessage();

   public Rect getBounds();

   public byte[] getRawBytes();

   public PayloadData getPayload();

   public FeatureFlags getUrl();

   public String getTitle();

   public int getPriority();

   public StyleInfo getStyle();

   public Point[] getPoints();

   public int getTtl();

   public MediaContent getMedia();

   public FeatureName getButtons();

   public EmailContent getEmail();

   public Channel getChannel();

   public ActionPayload getAction();
}

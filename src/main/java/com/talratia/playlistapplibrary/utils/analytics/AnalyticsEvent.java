/*
 * Defines the analytics events the app reports, each in two steps: attachArgs runs in the sender
 * and copies an optional argument into the service intent, and buildHit runs in the service and
 * turns that intent into a category, action and optional label for an event hit. The id events
 * store an Integer under the id extra, ERROR stores a Throwable, and LIST_PLAY carries nothing.
 * Being an enum, each constant is serializable and travels in the intent itself.
 */
package com.talratia.playlistapplibrary.utils.analytics;

import android.content.Intent;

import com.google.android.gms.analytics.HitBuilders;

public enum AnalyticsEvent {
    DETAILS_SAVE_BACKGROUND {
        @Override
        void attachArgs(Intent intent, Object arg) {
            // A null or non-Integer argument is ignored and leaves no id extra, so the hit goes
            // out without a label; the other three id events follow the same rule.
            if (arg != null) {
                if (arg instanceof Integer) {
                    AnalyticsHelper.putIdExtra(intent, (int) arg);
                }
            }
        }

        @Override
        void buildHit(HitBuilders.EventBuilder builder, Intent intent) {
            // A stored id of 12 gives the label id: 12.
            String label = AnalyticsHelper.getIdExtra(intent);
            builder.setCategory("details").setAction("save background").setLabel(label);
        }
    },
    DETAILS_TRACK_SELECT {
        @Override
        void attachArgs(Intent intent, Object arg) {
            if (arg != null) {
                if (arg instanceof Integer) {
                    AnalyticsHelper.putIdExtra(intent, (int) arg);
                }
            }
        }

        @Override
        void buildHit(HitBuilders.EventBuilder builder, Intent intent) {
            String label = AnalyticsHelper.getIdExtra(intent);
            builder.setCategory("details").setAction("select_track").setLabel(label);
        }
    },
    DETAILS_FX_SELECT {
        @Override
        void attachArgs(Intent intent, Object arg) {
            if (arg != null) {
                if (arg instanceof Integer) {
                    AnalyticsHelper.putIdExtra(intent, (int) arg);
                }
            }
        }

        @Override
        void buildHit(HitBuilders.EventBuilder builder, Intent intent) {
            String label = AnalyticsHelper.getIdExtra(intent);
            builder.setCategory("details").setAction("select_fx").setLabel(label);
        }
    },
    LIST_FX_SELECT {
        @Override
        void attachArgs(Intent intent, Object arg) {
            if (arg != null) {
                if (arg instanceof Integer) {
                    AnalyticsHelper.putIdExtra(intent, (int) arg);
                }
            }
        }

        @Override
        void buildHit(HitBuilders.EventBuilder builder, Intent intent) {
            String label = AnalyticsHelper.getIdExtra(intent);
            builder.setCategory("list").setAction("select_fx").setLabel(label);
        }
    },
    LIST_PLAY {
        @Override
        void attachArgs(Intent intent, Object arg) { }

        @Override
        void buildHit(HitBuilders.EventBuilder builder, Intent intent) {
            // No label is set for this event.
            builder.setCategory("list").setAction("play");
        }
    },
    ERROR {
        @Override
        void attachArgs(Intent intent, Object arg) {
            if (arg != null) {
                // Any other argument type leaves the intent without a throwable.
                if (arg instanceof Throwable) {
                    AnalyticsHelper.putThrowableExtra(intent, (Throwable)arg);
                }
            }
        }

        @Override
        void buildHit(HitBuilders.EventBuilder builder, Intent intent) {
            Throwable throwable = AnalyticsHelper.getThrowableExtra(intent);
            // Expects a throwable attached through sendWithArg; the label is its message, which
            // can itself be null.
            builder.setCategory("general").setAction("error").setLabel(throwable.getMessage());
        }
    };

    /**
     * Called by AnalyticsService.sendWithArg before the intent is sent; send skips it.
     */
    abstract void attachArgs(Intent intent, Object arg);
    /**
     * Called by AnalyticsService.onHandleIntent with the same intent that attachArgs filled.
     */
    abstract void buildHit(HitBuilders.EventBuilder builder, Intent intent);
}

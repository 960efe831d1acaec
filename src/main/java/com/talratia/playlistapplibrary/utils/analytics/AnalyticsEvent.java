package com.talratia.playlistapplibrary.utils.analytics;

import android.content.Intent;

import com.google.android.gms.analytics.f;

/**
 * Each constant both packs its argument into the Intent and later reads it back to build the hit,
 * so the keys must match across the two methods.
 */
public enum AnalyticsEvent {
    /**
     * Only Integer arguments are stored; without one the label is null.
     */
    DETAILS_SAVE_BACKGROUND {
        @Override
        void attachArgs(Intent intent, Object arg) {
            if (arg != null) {
                if (arg instanceof Integer) {
                    AnalyticsHelper.putIdExtra(intent, (int) arg);
                }
            }
        }

        @Override
        void buildHit(f.a builder, Intent intent) {
            String label = AnalyticsHelper.getIdExtra(intent);
            builder.a("details").b("save background").c(label);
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
        void buildHit(f.a builder, Intent intent) {
            String label = AnalyticsHelper.getIdExtra(intent);
            builder.a("details").b("select_track").c(label);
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
        void buildHit(f.a builder, Intent intent) {
            String label = AnalyticsHelper.getIdExtra(intent);
            builder.a("details").b("select_fx").c(label);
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
        void buildHit(f.a builder, Intent intent) {
            String label = AnalyticsHelper.getIdExtra(intent);
            builder.a("list").b("select_fx").c(label);
        }
    },
    /**
     * Takes no arguments and sends no label.
     */
    LIST_PLAY {
        @Override
        void attachArgs(Intent intent, Object arg) { }

        @Override
        void buildHit(f.a builder, Intent intent) {
            builder.a("list").b("play");
        }
    },
    /**
     * Only Throwable arguments are stored. buildHit calls getMessage without a null check, so an
     * ERROR sent without a Throwable throws in the service.
     */
    ERROR {
        @Override
        void attachArgs(Intent intent, Object arg) {
            if (arg != null) {
                if (arg instanceof Throwable) {
                    AnalyticsHelper.putThrowableExtra(intent, (Throwable)arg);
                }
            }
        }

        @Override
        void buildHit(f.a builder, Intent intent) {
            Throwable throwable = AnalyticsHelper.getThrowableExtra(intent);
            builder.a("general").b("error").c(throwable.getMessage());
        }
    };

    abstract void attachArgs(Intent intent, Object arg);
    /**
     * Runs in the service; the Intent is the one filled by attachArgs.
     */
    abstract void buildHit(f.a builder, Intent intent);
}

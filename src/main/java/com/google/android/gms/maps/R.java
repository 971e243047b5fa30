package com.google.android.gms.maps;

public final class R {
    private R() {}  // To prevent instantiation of this utility class.

    public static final class attr {
        private attr() {}  // To prevent instantiation of this utility class.
        public static final int ambientEnabled = 0x7f04002f;
        public static final int backgroundColor = 0x7f040042;
        public static final int cameraBearing = 0x7f040088;
        public static final int cameraMaxZoomPreference = 0x7f040089;
        public static final int cameraMinZoomPreference = 0x7f04008a;
        public static final int cameraTargetLat = 0x7f04008b;
        public static final int cameraTargetLng = 0x7f04008c;
        public static final int cameraTilt = 0x7f04008d;
        public static final int cameraZoom = 0x7f04008e;
        public static final int latLngBoundsNorthEastLatitude = 0x7f04027e;
        public static final int latLngBoundsNorthEastLongitude = 0x7f04027f;
        public static final int latLngBoundsSouthWestLatitude = 0x7f040280;
        public static final int latLngBoundsSouthWestLongitude = 0x7f040281;
        public static final int liteMode = 0x7f0402e2;
        public static final int mapId = 0x7f0402f8;
        public static final int mapType = 0x7f0402f9;
        public static final int uiCompass = 0x7f0404d5;
        public static final int uiMapToolbar = 0x7f0404d6;
        public static final int uiRotateGestures = 0x7f0404d7;
        public static final int uiScrollGestures = 0x7f0404d8;
        public static final int uiScrollGesturesDuringRotateOrZoom = 0x7f0404d9;
        public static final int uiTiltGestures = 0x7f0404da;
        public static final int uiZoomControls = 0x7f0404db;
        public static final int uiZoomGestures = 0x7f0404dc;
        public static final int useViewLifecycle = 0x7f0404e1;
        public static final int zOrderOnTop = 0x7f040507;
    }

    public static final class id {
        private id() {}  // To prevent instantiation of this utility class.
        public static final int hybrid = 0x7f0a01a9;
        public static final int none = 0x7f0a04be;
        public static final int normal = 0x7f0a04bf;
        public static final int satellite = 0x7f0a05bd;
        public static final int terrain = 0x7f0a0621;
    }

    public static final class styleable {
        private styleable() {}  // To prevent instantiation of this utility class.
        public static final int[] MapAttrs = new int[] {
            0x7f04002f,
            0x7f040042,
            0x7f040088,
            0x7f040089,
            0x7f04008a,
            0x7f04008b,
            0x7f04008c,
            0x7f04008d,
            0x7f04008e,
            0x7f04027e,
            0x7f04027f,
            0x7f040280,
            0x7f040281,
            0x7f0402e2,
            0x7f0402f8,
            0x7f0402f9,
            0x7f0404d5,
            0x7f0404d6,
            0x7f0404d7,
            0x7f0404d8,
            0x7f0404d9,
            0x7f0404da,
            0x7f0404db,
            0x7f0404dc,
            0x7f0404e1,
            0x7f040507,
        };
        public static final int MapAttrs_ambientEnabled = 0;
        public static final int MapAttrs_backgroundColor = 1;
        public static final int MapAttrs_cameraBearing = 2;
        public static final int MapAttrs_cameraMaxZoomPreference = 3;
        public static final int MapAttrs_cameraMinZoomPreference = 4;
        public static final int MapAttrs_cameraTargetLat = 5;
        public static final int MapAttrs_cameraTargetLng = 6;
        public static final int MapAttrs_cameraTilt = 7;
        public static final int MapAttrs_cameraZoom = 8;
        public static final int MapAttrs_latLngBoundsNorthEastLatitude = 9;
        public static final int MapAttrs_latLngBoundsNorthEastLongitude = 10;
        public static final int MapAttrs_latLngBoundsSouthWestLatitude = 11;
        public static final int MapAttrs_latLngBoundsSouthWestLongitude = 12;
        public static final int MapAttrs_liteMode = 13;
        public static final int MapAttrs_mapId = 14;
        public static final int MapAttrs_mapType = 15;
        public static final int MapAttrs_uiCompass = 16;
        public static final int MapAttrs_uiMapToolbar = 17;
        public static final int MapAttrs_uiRotateGestures = 18;
        public static final int MapAttrs_uiScrollGestures = 19;
        public static final int MapAttrs_uiScrollGesturesDuringRotateOrZoom = 20;
        public static final int MapAttrs_uiTiltGestures = 21;
        public static final int MapAttrs_uiZoomControls = 22;
        public static final int MapAttrs_uiZoomGestures = 23;
        public static final int MapAttrs_useViewLifecycle = 24;
        public static final int MapAttrs_zOrderOnTop = 25;
    }
}

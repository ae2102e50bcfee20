/*
 * Declares the scene category labels that privacy-agreement code can pick from, as 57 string
 * constants on one interface. Each value comes from StringResolver.resolve at run time rather than
 * from a literal. So the interface is initialized, and every constant resolved, the first time any
 * one of them is read. Nothing has to implement the interface: the fields are implicitly public,
 * static and final and are read as PrivacyCategory.NAME.
 */
package com.obraren.sceneadsdk.privacyAgreement.bean;

import strings.codec.core.StringResolver;

/**
 * 隐私协议场景分类
 */
public interface PrivacyCategory {
    /**
     * Because these values come from a method call, they are not compile-time constants. They
     * cannot serve as switch case labels or annotation values, and other classes read them at run
     * time rather than inlining them, so comparisons against them must use equals.
     */
    String STEP = StringResolver.resolve("");
    String IDIOM = StringResolver.resolve("");
    String ANSWER = StringResolver.resolve("");
    String SPELLING = StringResolver.resolve("");
    String CHARACTER = StringResolver.resolve("");
    String WORD = StringResolver.resolve("");
    String EC = StringResolver.resolve("");
    String SYNTHETIC = StringResolver.resolve("");
    String LINK = StringResolver.resolve("");
    String MONOPOLY = StringResolver.resolve("");
    String CLEAN_GAME = StringResolver.resolve("");
    String BUSINESS = StringResolver.resolve("");
    String TOWER_DEFENSE = StringResolver.resolve("");
    String SONG = StringResolver.resolve("");
    String XIUXIAN = StringResolver.resolve("");
    String XILIANG_GAME = StringResolver.resolve("");
    String LUCKY_MONEY = StringResolver.resolve("");
    String ROLE_PLAY = StringResolver.resolve("");
    String GAME_BOX = StringResolver.resolve("");
    String CLEAN = StringResolver.resolve("");
    String CLEAN_OVERSEAS = StringResolver.resolve("");
    String CALLSHOW = StringResolver.resolve("");
    String LAIDIANSHAN = StringResolver.resolve("");
    String WIFI = StringResolver.resolve("");
    String CHARGE = StringResolver.resolve("");
    String BATTERY = StringResolver.resolve("");
    String BROWSER = StringResolver.resolve("");
    String INPUT = StringResolver.resolve("");
    String WEATHER = StringResolver.resolve("");
    String CALENDAR = StringResolver.resolve("");
    String TRAFFIC = StringResolver.resolve("");
    String BILL = StringResolver.resolve("");
    String RING = StringResolver.resolve("");
    String WALLPAPER = StringResolver.resolve("");
    String ORCHARD = StringResolver.resolve("");
    String INTEGRAL_WALL = StringResolver.resolve("");
    String KOI = StringResolver.resolve("");
    String CAMERA = StringResolver.resolve("");
    String VIDEO_EDITOR = StringResolver.resolve("");
    String CAR = StringResolver.resolve("");
    String SHORT_VIDEO = StringResolver.resolve("");
    String MAP = StringResolver.resolve("");
    String SLOT_OVERSEAS = StringResolver.resolve("");
    /**
     * OTHER gets no special handling among the specific categories, and nothing in this interface
     * maps an unlisted scene to it, so any fallback to it is chosen by the caller.
     */
    String OTHER = StringResolver.resolve("");
    String GAME_2048 = StringResolver.resolve("");
    String SIMULATION = StringResolver.resolve("");
    String PLINKO = StringResolver.resolve("");
    String TEST = StringResolver.resolve("");
    String PLACE = StringResolver.resolve("");
    String CULTIVATE = StringResolver.resolve("");
    String FIND = StringResolver.resolve("");
    String SLOT = StringResolver.resolve("");
    String BIG_WORD = StringResolver.resolve("");
    String MAGNIFIER = StringResolver.resolve("");
    String LIGHT_HEALTH = StringResolver.resolve("");
    String ROGUELIKE = StringResolver.resolve("");
    String EMULATOR = StringResolver.resolve("");
}

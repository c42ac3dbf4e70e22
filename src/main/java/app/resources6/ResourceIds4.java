/*
 * Holds integer constants for other code to reference. Most fields are set to a literal equal to
 * the digits in their own name. The last five fields copy values from the imported R.dimen class.
 * The class has no methods and no mutable state, so the order of use does not matter. Callers
 * simply read the static fields.
 */
package app.resources6;

import com.attofficeathand.android.R;

/**
 * Declared final, so it cannot be subclassed. It keeps only static fields, so callers read values
 * as ResourceIds4.name and never need an instance.
 */
public final class ResourceIds4 {
    /**
     * Each literal field is a static final int set to a constant expression, so the Java compiler
     * copies its value into every class that reads it. If a value changes, every class that uses
     * it must be recompiled, or it keeps the old number. The name always repeats the value:
     * resId2131165184 holds 2131165184. When adding an entry, keep the name and the literal
     * identical, or a lookup by name will return a different number than the name suggests.
     */
    public static final int resId2131165184 = 2131165184;
    public static final int resId2131165185 = 2131165185;
    public static final int resId2131165186 = 2131165186;
    public static final int resId2131165187 = 2131165187;
    public static final int resId2131165188 = 2131165188;
    public static final int resId2131165189 = 2131165189;
    public static final int resId2131165190 = 2131165190;
    public static final int resId2131165191 = 2131165191;
    public static final int resId2131165192 = 2131165192;
    public static final int resId2131165193 = 2131165193;
    public static final int resId2131165194 = 2131165194;
    public static final int resId2131165195 = 2131165195;
    public static final int resId2131165196 = 2131165196;
    public static final int resId2131165197 = 2131165197;
    public static final int resId2131165198 = 2131165198;
    public static final int resId2131165199 = 2131165199;
    public static final int resId2131165200 = 2131165200;
    public static final int resId2131165201 = 2131165201;
    public static final int resId2131165202 = 2131165202;
    public static final int resId2131165203 = 2131165203;
    public static final int resId2131165204 = 2131165204;
    public static final int resId2131165205 = 2131165205;
    public static final int resId2131165206 = 2131165206;
    public static final int resId2131165207 = 2131165207;
    public static final int resId2131165208 = 2131165208;
    public static final int resId2131165209 = 2131165209;
    public static final int resId2131165210 = 2131165210;
    public static final int resId2131165211 = 2131165211;
    public static final int resId2131165212 = 2131165212;
    public static final int resId2131165213 = 2131165213;
    public static final int resId2131165214 = 2131165214;
    public static final int resId2131165215 = 2131165215;
    public static final int resId2131165216 = 2131165216;
    public static final int resId2131165217 = 2131165217;
    public static final int resId2131165218 = 2131165218;
    public static final int resId2131165219 = 2131165219;
    public static final int resId2131165220 = 2131165220;
    public static final int resId2131165221 = 2131165221;
    public static final int resId2131165222 = 2131165222;
    public static final int resId2131165223 = 2131165223;
    public static final int resId2131165224 = 2131165224;
    public static final int resId2131165225 = 2131165225;
    public static final int resId2131165226 = 2131165226;
    public static final int resId2131165227 = 2131165227;
    public static final int resId2131165228 = 2131165228;
    public static final int resId2131165229 = 2131165229;
    public static final int resId2131165230 = 2131165230;
    public static final int resId2131165231 = 2131165231;
    public static final int resId2131165232 = 2131165232;
    public static final int resId2131165233 = 2131165233;
    public static final int resId2131165234 = 2131165234;
    public static final int resId2131165235 = 2131165235;
    public static final int resId2131165236 = 2131165236;
    public static final int resId2131165237 = 2131165237;
    public static final int resId2131165238 = 2131165238;
    public static final int resId2131165239 = 2131165239;
    public static final int resId2131165240 = 2131165240;
    public static final int resId2131165241 = 2131165241;
    public static final int resId2131165242 = 2131165242;
    public static final int resId2131165243 = 2131165243;
    public static final int resId2131165244 = 2131165244;
    public static final int resId2131165245 = 2131165245;
    public static final int resId2131165246 = 2131165246;
    public static final int resId2131165247 = 2131165247;
    public static final int resId2131165248 = 2131165248;
    public static final int resId2131165249 = 2131165249;
    public static final int resId2131165250 = 2131165250;
    public static final int resId2131165251 = 2131165251;
    public static final int resId2131165252 = 2131165252;
    public static final int resId2131165253 = 2131165253;
    public static final int resId2131165254 = 2131165254;
    public static final int resId2131165255 = 2131165255;
    public static final int resId2131165256 = 2131165256;
    public static final int resId2131165257 = 2131165257;
    public static final int resId2131165258 = 2131165258;
    public static final int resId2131165259 = 2131165259;
    public static final int resId2131165260 = 2131165260;
    public static final int resId2131165261 = 2131165261;
    public static final int resId2131165262 = 2131165262;
    public static final int resId2131165263 = 2131165263;
    public static final int resId2131165264 = 2131165264;
    public static final int resId2131165265 = 2131165265;
    /**
     * The sequence runs one by one from 2131165184 up to this field, 83 values in all. The next
     * field jumps to 2131165281, a gap of 15. Because values skip like this, code must not build
     * one constant from another by adding an offset. Adding 1 to resId2131165266 gives 2131165267,
     * and no field here has that value.
     */
    public static final int resId2131165266 = 2131165266;
    /**
     * From here on the values come in short runs with gaps between them. Examples are 2131165282
     * to 2131165287 and 2131165287 to 2131165298. Each value still appears once and in ascending
     * order, so a reader can find an entry by scanning for its number.
     */
    public static final int resId2131165281 = 2131165281;
    public static final int resId2131165282 = 2131165282;
    public static final int resId2131165287 = 2131165287;
    public static final int resId2131165298 = 2131165298;
    public static final int resId2131165299 = 2131165299;
    public static final int resId2131165300 = 2131165300;
    public static final int resId2131165302 = 2131165302;
    public static final int resId2131165306 = 2131165306;
    public static final int resId2131165307 = 2131165307;
    public static final int resId2131165310 = 2131165310;
    public static final int resId2131165311 = 2131165311;
    public static final int resId2131165312 = 2131165312;
    public static final int resId2131165313 = 2131165313;
    public static final int resId2131165314 = 2131165314;
    public static final int resId2131165315 = 2131165315;
    public static final int resId2131165322 = 2131165322;
    public static final int resId2131165323 = 2131165323;
    public static final int resId2131165324 = 2131165324;
    public static final int resId2131165325 = 2131165325;
    public static final int resId2131165326 = 2131165326;
    public static final int resId2131165327 = 2131165327;
    public static final int resId2131165328 = 2131165328;
    public static final int resId2131165329 = 2131165329;
    public static final int resId2131165330 = 2131165330;
    public static final int resId2131165331 = 2131165331;
    public static final int resId2131165332 = 2131165332;
    public static final int resId2131165333 = 2131165333;
    public static final int resId2131165334 = 2131165334;
    public static final int resId2131165335 = 2131165335;
    public static final int resId2131165337 = 2131165337;
    public static final int resId2131165338 = 2131165338;
    public static final int resId2131165339 = 2131165339;
    public static final int resId2131165340 = 2131165340;
    public static final int resId2131165341 = 2131165341;
    public static final int resId2131165342 = 2131165342;
    public static final int resId2131165346 = 2131165346;
    public static final int resId2131165347 = 2131165347;
    public static final int resId2131165348 = 2131165348;
    public static final int resId2131165358 = 2131165358;
    public static final int resId2131165359 = 2131165359;
    public static final int resId2131165360 = 2131165360;
    public static final int resId2131165363 = 2131165363;
    public static final int resId2131165374 = 2131165374;
    public static final int resId2131165375 = 2131165375;
    public static final int resId2131165376 = 2131165376;
    public static final int resId2131165377 = 2131165377;
    public static final int resId2131165378 = 2131165378;
    public static final int resId2131165379 = 2131165379;
    public static final int resId2131165380 = 2131165380;
    public static final int resId2131165381 = 2131165381;
    public static final int resId2131165384 = 2131165384;
    public static final int resId2131165385 = 2131165385;
    public static final int resId2131165386 = 2131165386;
    /**
     * After resId2131165386 the values jump by 57 to 2131165443. The next step, to 2131165445,
     * skips one value. Any range check written as lowest to highest field would include numbers
     * that have no field in this class.
     */
    public static final int resId2131165443 = 2131165443;
    public static final int resId2131165445 = 2131165445;
    public static final int resId2131165447 = 2131165447;
    public static final int resId2131165448 = 2131165448;
    public static final int resId2131165449 = 2131165449;
    public static final int resId2131165450 = 2131165450;
    public static final int resId2131165451 = 2131165451;
    public static final int resId2131165452 = 2131165452;
    public static final int resId2131165453 = 2131165453;
    public static final int resId2131165454 = 2131165454;
    public static final int resId2131165455 = 2131165455;
    public static final int resId2131165456 = 2131165456;
    public static final int resId2131165457 = 2131165457;
    public static final int resId2131165458 = 2131165458;
    public static final int resId2131165459 = 2131165459;
    public static final int resId2131165460 = 2131165460;
    public static final int resId2131165461 = 2131165461;
    public static final int resId2131165462 = 2131165462;
    public static final int resId2131165463 = 2131165463;
    public static final int resId2131165464 = 2131165464;
    public static final int resId2131165465 = 2131165465;
    public static final int resId2131165466 = 2131165466;
    public static final int resId2131165467 = 2131165467;
    public static final int resId2131165468 = 2131165468;
    public static final int resId2131165469 = 2131165469;
    public static final int resId2131165470 = 2131165470;
    public static final int resId2131165471 = 2131165471;
    public static final int resId2131165472 = 2131165472;
    public static final int resId2131165473 = 2131165473;
    public static final int resId2131165474 = 2131165474;
    public static final int resId2131165475 = 2131165475;
    public static final int resId2131165476 = 2131165476;
    public static final int resId2131165477 = 2131165477;
    public static final int resId2131165478 = 2131165478;
    public static final int resId2131165479 = 2131165479;
    public static final int resId2131165480 = 2131165480;
    public static final int resId2131165481 = 2131165481;
    public static final int resId2131165482 = 2131165482;
    public static final int resId2131165483 = 2131165483;
    public static final int resId2131165484 = 2131165484;
    public static final int resId2131165485 = 2131165485;
    public static final int resId2131165486 = 2131165486;
    public static final int resId2131165487 = 2131165487;
    public static final int resId2131165488 = 2131165488;
    public static final int resId2131165489 = 2131165489;
    public static final int resId2131165490 = 2131165490;
    public static final int resId2131165491 = 2131165491;
    public static final int resId2131165492 = 2131165492;
    public static final int resId2131165493 = 2131165493;
    /**
     * Another long run starts here, each value one above the last, up to resId2131165604. The
     * fields before it stop at 2131165493, a gap of 71.
     */
    public static final int resId2131165564 = 2131165564;
    public static final int resId2131165565 = 2131165565;
    public static final int resId2131165566 = 2131165566;
    public static final int resId2131165567 = 2131165567;
    public static final int resId2131165568 = 2131165568;
    public static final int resId2131165569 = 2131165569;
    public static final int resId2131165570 = 2131165570;
    public static final int resId2131165571 = 2131165571;
    public static final int resId2131165572 = 2131165572;
    public static final int resId2131165573 = 2131165573;
    public static final int resId2131165574 = 2131165574;
    public static final int resId2131165575 = 2131165575;
    public static final int resId2131165576 = 2131165576;
    public static final int resId2131165577 = 2131165577;
    public static final int resId2131165578 = 2131165578;
    public static final int resId2131165579 = 2131165579;
    public static final int resId2131165580 = 2131165580;
    public static final int resId2131165581 = 2131165581;
    public static final int resId2131165582 = 2131165582;
    public static final int resId2131165583 = 2131165583;
    public static final int resId2131165584 = 2131165584;
    public static final int resId2131165585 = 2131165585;
    public static final int resId2131165586 = 2131165586;
    public static final int resId2131165587 = 2131165587;
    public static final int resId2131165588 = 2131165588;
    public static final int resId2131165589 = 2131165589;
    public static final int resId2131165590 = 2131165590;
    public static final int resId2131165591 = 2131165591;
    public static final int resId2131165592 = 2131165592;
    public static final int resId2131165593 = 2131165593;
    public static final int resId2131165594 = 2131165594;
    public static final int resId2131165595 = 2131165595;
    public static final int resId2131165596 = 2131165596;
    public static final int resId2131165597 = 2131165597;
    public static final int resId2131165598 = 2131165598;
    public static final int resId2131165599 = 2131165599;
    public static final int resId2131165600 = 2131165600;
    public static final int resId2131165601 = 2131165601;
    public static final int resId2131165602 = 2131165602;
    public static final int resId2131165603 = 2131165603;
    public static final int resId2131165604 = 2131165604;
    public static final int resId2131165617 = 2131165617;
    public static final int resId2131165618 = 2131165618;
    public static final int resId2131165619 = 2131165619;
    public static final int resId2131165620 = 2131165620;
    public static final int resId2131165621 = 2131165621;
    public static final int resId2131165622 = 2131165622;
    public static final int resId2131165623 = 2131165623;
    public static final int resId2131165624 = 2131165624;
    public static final int resId2131165625 = 2131165625;
    public static final int resId2131165626 = 2131165626;
    public static final int resId2131165627 = 2131165627;
    public static final int resId2131165628 = 2131165628;
    public static final int resId2131165629 = 2131165629;
    public static final int resId2131165630 = 2131165630;
    public static final int resId2131165631 = 2131165631;
    public static final int resId2131165632 = 2131165632;
    public static final int resId2131165633 = 2131165633;
    public static final int resId2131165634 = 2131165634;
    public static final int resId2131165635 = 2131165635;
    public static final int resId2131165636 = 2131165636;
    /**
     * This group alternates short runs and single skips. For example, 2131165651 is followed by
     * 2131165653 and 2131165656 by 2131165658. Any code that counts fields between two values gets
     * a different answer than subtracting the two values.
     */
    public static final int resId2131165645 = 2131165645;
    public static final int resId2131165648 = 2131165648;
    public static final int resId2131165649 = 2131165649;
    public static final int resId2131165650 = 2131165650;
    public static final int resId2131165651 = 2131165651;
    public static final int resId2131165653 = 2131165653;
    public static final int resId2131165654 = 2131165654;
    public static final int resId2131165655 = 2131165655;
    public static final int resId2131165656 = 2131165656;
    public static final int resId2131165658 = 2131165658;
    public static final int resId2131165659 = 2131165659;
    public static final int resId2131165660 = 2131165660;
    public static final int resId2131165661 = 2131165661;
    public static final int resId2131165662 = 2131165662;
    public static final int resId2131165663 = 2131165663;
    public static final int resId2131165664 = 2131165664;
    public static final int resId2131165672 = 2131165672;
    public static final int resId2131165685 = 2131165685;
    public static final int resId2131165686 = 2131165686;
    public static final int resId2131165687 = 2131165687;
    public static final int resId2131165688 = 2131165688;
    public static final int resId2131165689 = 2131165689;
    public static final int resId2131165690 = 2131165690;
    public static final int resId2131165691 = 2131165691;
    public static final int resId2131165710 = 2131165710;
    public static final int resId2131165711 = 2131165711;
    public static final int resId2131165712 = 2131165712;
    public static final int resId2131165713 = 2131165713;
    public static final int resId2131165734 = 2131165734;
    public static final int resId2131165735 = 2131165735;
    public static final int resId2131165736 = 2131165736;
    public static final int resId2131165758 = 2131165758;
    public static final int resId2131165759 = 2131165759;
    public static final int resId2131165768 = 2131165768;
    public static final int resId2131165769 = 2131165769;
    public static final int resId2131165770 = 2131165770;
    public static final int resId2131165771 = 2131165771;
    public static final int resId2131165772 = 2131165772;
    public static final int resId2131165774 = 2131165774;
    public static final int resId2131165775 = 2131165775;
    public static final int resId2131165776 = 2131165776;
    public static final int resId2131165777 = 2131165777;
    public static final int resId2131165778 = 2131165778;
    public static final int resId2131165779 = 2131165779;
    public static final int resId2131165780 = 2131165780;
    public static final int resId2131165781 = 2131165781;
    public static final int resId2131165782 = 2131165782;
    public static final int resId2131165783 = 2131165783;
    public static final int resId2131165784 = 2131165784;
    public static final int resId2131165785 = 2131165785;
    public static final int resId2131165786 = 2131165786;
    public static final int resId2131165787 = 2131165787;
    public static final int resId2131165788 = 2131165788;
    public static final int resId2131165789 = 2131165789;
    public static final int resId2131165790 = 2131165790;
    public static final int resId2131165791 = 2131165791;
    public static final int resId2131165792 = 2131165792;
    public static final int resId2131165793 = 2131165793;
    public static final int resId2131165794 = 2131165794;
    public static final int resId2131165795 = 2131165795;
    public static final int resId2131165796 = 2131165796;
    public static final int resId2131165797 = 2131165797;
    public static final int resId2131165798 = 2131165798;
    public static final int resId2131165799 = 2131165799;
    public static final int resId2131165800 = 2131165800;
    public static final int resId2131165801 = 2131165801;
    public static final int resId2131165802 = 2131165802;
    public static final int resId2131165803 = 2131165803;
    public static final int resId2131165804 = 2131165804;
    public static final int resId2131165805 = 2131165805;
    public static final int resId2131165806 = 2131165806;
    public static final int resId2131165807 = 2131165807;
    public static final int resId2131165808 = 2131165808;
    public static final int resId2131165809 = 2131165809;
    public static final int resId2131165810 = 2131165810;
    public static final int resId2131165812 = 2131165812;
    public static final int resId2131165813 = 2131165813;
    /**
     * The longest unbroken run in the class begins here and rises by one up to resId2131166035.
     * That is 199 values. Within this run alone, subtracting the first value gives an index from 0
     * to 198. That holds only inside the run, not across the gaps around it.
     */
    public static final int resId2131165837 = 2131165837;
    public static final int resId2131165838 = 2131165838;
    public static final int resId2131165839 = 2131165839;
    public static final int resId2131165840 = 2131165840;
    public static final int resId2131165841 = 2131165841;
    public static final int resId2131165842 = 2131165842;
    public static final int resId2131165843 = 2131165843;
    public static final int resId2131165844 = 2131165844;
    public static final int resId2131165845 = 2131165845;
    public static final int resId2131165846 = 2131165846;
    public static final int resId2131165847 = 2131165847;
    public static final int resId2131165848 = 2131165848;
    public static final int resId2131165849 = 2131165849;
    public static final int resId2131165850 = 2131165850;
    public static final int resId2131165851 = 2131165851;
    public static final int resId2131165852 = 2131165852;
    public static final int resId2131165853 = 2131165853;
    public static final int resId2131165854 = 2131165854;
    public static final int resId2131165855 = 2131165855;
    public static final int resId2131165856 = 2131165856;
    public static final int resId2131165857 = 2131165857;
    public static final int resId2131165858 = 2131165858;
    public static final int resId2131165859 = 2131165859;
    public static final int resId2131165860 = 2131165860;
    public static final int resId2131165861 = 2131165861;
    public static final int resId2131165862 = 2131165862;
    public static final int resId2131165863 = 2131165863;
    public static final int resId2131165864 = 2131165864;
    public static final int resId2131165865 = 2131165865;
    public static final int resId2131165866 = 2131165866;
    public static final int resId2131165867 = 2131165867;
    public static final int resId2131165868 = 2131165868;
    public static final int resId2131165869 = 2131165869;
    public static final int resId2131165870 = 2131165870;
    public static final int resId2131165871 = 2131165871;
    public static final int resId2131165872 = 2131165872;
    public static final int resId2131165873 = 2131165873;
    public static final int resId2131165874 = 2131165874;
    public static final int resId2131165875 = 2131165875;
    public static final int resId2131165876 = 2131165876;
    public static final int resId2131165877 = 2131165877;
    public static final int resId2131165878 = 2131165878;
    public static final int resId2131165879 = 2131165879;
    public static final int resId2131165880 = 2131165880;
    public static final int resId2131165881 = 2131165881;
    public static final int resId2131165882 = 2131165882;
    public static final int resId2131165883 = 2131165883;
    public static final int resId2131165884 = 2131165884;
    public static final int resId2131165885 = 2131165885;
    public static final int resId2131165886 = 2131165886;
    public static final int resId2131165887 = 2131165887;
    public static final int resId2131165888 = 2131165888;
    public static final int resId2131165889 = 2131165889;
    public static final int resId2131165890 = 2131165890;
    public static final int resId2131165891 = 2131165891;
    public static final int resId2131165892 = 2131165892;
    public static final int resId2131165893 = 2131165893;
    public static final int resId2131165894 = 2131165894;
    public static final int resId2131165895 = 2131165895;
    public static final int resId2131165896 = 2131165896;
    public static final int resId2131165897 = 2131165897;
    public static final int resId2131165898 = 2131165898;
    public static final int resId2131165899 = 2131165899;
    public static final int resId2131165900 = 2131165900;
    public static final int resId2131165901 = 2131165901;
    public static final int resId2131165902 = 2131165902;
    public static final int resId2131165903 = 2131165903;
    public static final int resId2131165904 = 2131165904;
    public static final int resId2131165905 = 2131165905;
    public static final int resId2131165906 = 2131165906;
    public static final int resId2131165907 = 2131165907;
    public static final int resId2131165908 = 2131165908;
    public static final int resId2131165909 = 2131165909;
    public static final int resId2131165910 = 2131165910;
    public static final int resId2131165911 = 2131165911;
    public static final int resId2131165912 = 2131165912;
    public static final int resId2131165913 = 2131165913;
    public static final int resId2131165914 = 2131165914;
    public static final int resId2131165915 = 2131165915;
    public static final int resId2131165916 = 2131165916;
    public static final int resId2131165917 = 2131165917;
    public static final int resId2131165918 = 2131165918;
    public static final int resId2131165919 = 2131165919;
    public static final int resId2131165920 = 2131165920;
    public static final int resId2131165921 = 2131165921;
    public static final int resId2131165922 = 2131165922;
    public static final int resId2131165923 = 2131165923;
    public static final int resId2131165924 = 2131165924;
    public static final int resId2131165925 = 2131165925;
    public static final int resId2131165926 = 2131165926;
    public static final int resId2131165927 = 2131165927;
    public static final int resId2131165928 = 2131165928;
    public static final int resId2131165929 = 2131165929;
    public static final int resId2131165930 = 2131165930;
    public static final int resId2131165931 = 2131165931;
    public static final int resId2131165932 = 2131165932;
    public static final int resId2131165933 = 2131165933;
    public static final int resId2131165934 = 2131165934;
    public static final int resId2131165935 = 2131165935;
    public static final int resId2131165936 = 2131165936;
    public static final int resId2131165937 = 2131165937;
    public static final int resId2131165938 = 2131165938;
    public static final int resId2131165939 = 2131165939;
    public static final int resId2131165940 = 2131165940;
    public static final int resId2131165941 = 2131165941;
    public static final int resId2131165942 = 2131165942;
    public static final int resId2131165943 = 2131165943;
    public static final int resId2131165944 = 2131165944;
    public static final int resId2131165945 = 2131165945;
    public static final int resId2131165946 = 2131165946;
    public static final int resId2131165947 = 2131165947;
    public static final int resId2131165948 = 2131165948;
    public static final int resId2131165949 = 2131165949;
    public static final int resId2131165950 = 2131165950;
    public static final int resId2131165951 = 2131165951;
    public static final int resId2131165952 = 2131165952;
    public static final int resId2131165953 = 2131165953;
    public static final int resId2131165954 = 2131165954;
    public static final int resId2131165955 = 2131165955;
    public static final int resId2131165956 = 2131165956;
    public static final int resId2131165957 = 2131165957;
    public static final int resId2131165958 = 2131165958;
    public static final int resId2131165959 = 2131165959;
    public static final int resId2131165960 = 2131165960;
    public static final int resId2131165961 = 2131165961;
    public static final int resId2131165962 = 2131165962;
    public static final int resId2131165963 = 2131165963;
    public static final int resId2131165964 = 2131165964;
    public static final int resId2131165965 = 2131165965;
    public static final int resId2131165966 = 2131165966;
    public static final int resId2131165967 = 2131165967;
    public static final int resId2131165968 = 2131165968;
    public static final int resId2131165969 = 2131165969;
    public static final int resId2131165970 = 2131165970;
    public static final int resId2131165971 = 2131165971;
    public static final int resId2131165972 = 2131165972;
    public static final int resId2131165973 = 2131165973;
    public static final int resId2131165974 = 2131165974;
    public static final int resId2131165975 = 2131165975;
    public static final int resId2131165976 = 2131165976;
    public static final int resId2131165977 = 2131165977;
    public static final int resId2131165978 = 2131165978;
    public static final int resId2131165979 = 2131165979;
    public static final int resId2131165980 = 2131165980;
    public static final int resId2131165981 = 2131165981;
    public static final int resId2131165982 = 2131165982;
    public static final int resId2131165983 = 2131165983;
    public static final int resId2131165984 = 2131165984;
    public static final int resId2131165985 = 2131165985;
    public static final int resId2131165986 = 2131165986;
    public static final int resId2131165987 = 2131165987;
    public static final int resId2131165988 = 2131165988;
    public static final int resId2131165989 = 2131165989;
    public static final int resId2131165990 = 2131165990;
    public static final int resId2131165991 = 2131165991;
    public static final int resId2131165992 = 2131165992;
    public static final int resId2131165993 = 2131165993;
    public static final int resId2131165994 = 2131165994;
    public static final int resId2131165995 = 2131165995;
    public static final int resId2131165996 = 2131165996;
    public static final int resId2131165997 = 2131165997;
    public static final int resId2131165998 = 2131165998;
    public static final int resId2131165999 = 2131165999;
    public static final int resId2131166000 = 2131166000;
    public static final int resId2131166001 = 2131166001;
    public static final int resId2131166002 = 2131166002;
    public static final int resId2131166003 = 2131166003;
    public static final int resId2131166004 = 2131166004;
    public static final int resId2131166005 = 2131166005;
    public static final int resId2131166006 = 2131166006;
    public static final int resId2131166007 = 2131166007;
    public static final int resId2131166008 = 2131166008;
    public static final int resId2131166009 = 2131166009;
    public static final int resId2131166010 = 2131166010;
    public static final int resId2131166011 = 2131166011;
    public static final int resId2131166012 = 2131166012;
    public static final int resId2131166013 = 2131166013;
    public static final int resId2131166014 = 2131166014;
    public static final int resId2131166015 = 2131166015;
    public static final int resId2131166016 = 2131166016;
    public static final int resId2131166017 = 2131166017;
    public static final int resId2131166018 = 2131166018;
    public static final int resId2131166019 = 2131166019;
    public static final int resId2131166020 = 2131166020;
    public static final int resId2131166021 = 2131166021;
    public static final int resId2131166022 = 2131166022;
    public static final int resId2131166023 = 2131166023;
    public static final int resId2131166024 = 2131166024;
    public static final int resId2131166025 = 2131166025;
    public static final int resId2131166026 = 2131166026;
    public static final int resId2131166027 = 2131166027;
    public static final int resId2131166028 = 2131166028;
    public static final int resId2131166029 = 2131166029;
    public static final int resId2131166030 = 2131166030;
    public static final int resId2131166031 = 2131166031;
    public static final int resId2131166032 = 2131166032;
    public static final int resId2131166033 = 2131166033;
    public static final int resId2131166034 = 2131166034;
    public static final int resId2131166035 = 2131166035;
    /**
     * After resId2131166035 the values skip 7 numbers and resume at 2131166043 for a shorter run
     * that ends at 2131166057.
     */
    public static final int resId2131166043 = 2131166043;
    public static final int resId2131166044 = 2131166044;
    public static final int resId2131166045 = 2131166045;
    public static final int resId2131166046 = 2131166046;
    public static final int resId2131166047 = 2131166047;
    public static final int resId2131166048 = 2131166048;
    public static final int resId2131166049 = 2131166049;
    public static final int resId2131166050 = 2131166050;
    public static final int resId2131166051 = 2131166051;
    public static final int resId2131166052 = 2131166052;
    public static final int resId2131166053 = 2131166053;
    public static final int resId2131166054 = 2131166054;
    public static final int resId2131166055 = 2131166055;
    public static final int resId2131166056 = 2131166056;
    public static final int resId2131166057 = 2131166057;
    public static final int resId2131166061 = 2131166061;
    public static final int resId2131166073 = 2131166073;
    public static final int resId2131166123 = 2131166123;
    public static final int resId2131166124 = 2131166124;
    public static final int resId2131166125 = 2131166125;
    public static final int resId2131166126 = 2131166126;
    public static final int resId2131166127 = 2131166127;
    public static final int resId2131166129 = 2131166129;
    public static final int resId2131166132 = 2131166132;
    public static final int resId2131166143 = 2131166143;
    public static final int resId2131166144 = 2131166144;
    public static final int resId2131166145 = 2131166145;
    /**
     * The gap just before this field is the widest among the literal fields. It goes from
     * 2131166145 to 2131166254, a difference of 109.
     */
    public static final int resId2131166254 = 2131166254;
    public static final int resId2131166255 = 2131166255;
    public static final int resId2131166256 = 2131166256;
    public static final int resId2131166259 = 2131166259;
    public static final int resId2131166260 = 2131166260;
    public static final int resId2131166261 = 2131166261;
    public static final int resId2131166266 = 2131166266;
    public static final int resId2131166267 = 2131166267;
    public static final int resId2131166281 = 2131166281;
    public static final int resId2131166290 = 2131166290;
    public static final int resId2131166291 = 2131166291;
    public static final int resId2131166292 = 2131166292;
    public static final int resId2131166293 = 2131166293;
    public static final int resId2131166295 = 2131166295;
    public static final int resId2131166296 = 2131166296;
    public static final int resId2131166297 = 2131166297;
    public static final int resId2131166298 = 2131166298;
    public static final int resId2131166299 = 2131166299;
    public static final int resId2131166300 = 2131166300;
    public static final int resId2131166301 = 2131166301;
    public static final int resId2131166302 = 2131166302;
    public static final int resId2131166303 = 2131166303;
    public static final int resId2131166304 = 2131166304;
    public static final int resId2131166305 = 2131166305;
    public static final int resId2131166306 = 2131166306;
    public static final int resId2131166324 = 2131166324;
    public static final int resId2131166325 = 2131166325;
    public static final int resId2131166326 = 2131166326;
    public static final int resId2131166327 = 2131166327;
    public static final int resId2131166328 = 2131166328;
    public static final int resId2131166329 = 2131166329;
    public static final int resId2131166330 = 2131166330;
    public static final int resId2131166331 = 2131166331;
    public static final int resId2131166332 = 2131166332;
    public static final int resId2131166333 = 2131166333;
    public static final int resId2131166338 = 2131166338;
    public static final int resId2131166339 = 2131166339;
    public static final int resId2131166340 = 2131166340;
    public static final int resId2131166341 = 2131166341;
    public static final int resId2131166342 = 2131166342;
    public static final int resId2131166343 = 2131166343;
    public static final int resId2131166344 = 2131166344;
    public static final int resId2131166345 = 2131166345;
    public static final int resId2131166346 = 2131166346;
    public static final int resId2131166347 = 2131166347;
    public static final int resId2131166348 = 2131166348;
    public static final int resId2131166350 = 2131166350;
    public static final int resId2131166351 = 2131166351;
    public static final int resId2131166352 = 2131166352;
    public static final int resId2131166353 = 2131166353;
    public static final int resId2131166354 = 2131166354;
    public static final int resId2131166355 = 2131166355;
    public static final int resId2131166356 = 2131166356;
    /**
     * This is the largest literal value in the class. It is still below the int maximum of
     * 2147483647, by 16317290. If any arithmetic on these values adds more than that, it wraps to
     * a negative int.
     */
    public static final int resId2131166357 = 2131166357;

    /**
     * These five fields do not hold literals; each copies the field of the same name from R.dimen.
     * Their values follow whatever R.dimen defines, so nothing in this class fixes them. They may
     * or may not equal any of the literal fields above. The names are kept identical to the
     * R.dimen members, so a reader can match each alias to its source directly.
     */
    public static final int padding_start_end = R.dimen.padding_start_end;
    /**
     * The three popup fields in a row, popupGap, popupEdgePadding and popupBottomGap, are each
     * read from R.dimen independently. No value here is derived from another, so changing one in
     * R.dimen leaves the others unchanged.
     */
    public static final int popupGap = R.dimen.popupGap;
    public static final int popupEdgePadding = R.dimen.popupEdgePadding;
    public static final int popupBottomGap = R.dimen.popupBottomGap;
    /**
     * popupTopOffset is the last field and, like the other four aliases, is set only once when the
     * class is initialised. No code in the class reassigns it.
     */
    public static final int popupTopOffset = R.dimen.popupTopOffset;
}

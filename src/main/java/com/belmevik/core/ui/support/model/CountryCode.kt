/*
 * Defines a fixed table of countries, each with a string resource for its display name, a dialing
 * prefix written with plus signs, the same digits run together, and an optional two-letter code
 * held in isoCode. The companion's sortByPriority is the one operation on the table: it turns a
 * caller's list of codes into negative ranks, pairs every constant with its rank or zero, then
 * sorts by rank and breaks ties by the name resolved through the given Context. Listed countries
 * come first in list order, and all others follow in name order.
 */
package com.belmevik.core.ui.support.model

import android.content.Context
import com.belmevik.core.ui.R

/**
 * countryCode puts a plus before the prefix and before any following group, as in "+1+671", while
 * countryCodeView holds the same digits joined, "1671". isoCode is the key that sortByPriority
 * matches against, and it may be null. Several constants share a countryCode or an isoCode, so
 * neither value picks out a single constant.
 */
enum class CountryCode(val countryNameResId: Int, val countryCode: String, private val countryCodeView: String, val isoCode: String?) {
    /**
     * Declaration order only matters when two constants tie on both rank and localized name,
     * because the sort used is stable; otherwise sortByPriority fully reorders the values.
     */
    GHANA(R.string.G0, "+233","233","GH"),
    GABON(R.string.C0, "+241","241","GA"),
    GUYANA(R.string.R0, "+592","592", "GY"),
    GAMBIA(R.string.D0, "+220","220","GM"),
    GUADELLOUPE_IS(R.string.L0,"+590","590","GP"),
    GUATEMALA(R.string.N0, "+502","502", "GT"),
    GUAM(R.string.M0,"+1+671","1671", "GU"),
    GRENADA(R.string.K0, "+1+809","1809", "GD"),
    GREECE(R.string.I0, "+30","30", "GR"),
    GEORGIA(R.string.E0, "+995","995", "GE"),
    GREENLAND_DEN(R.string.J0,"+299","299","GL"),
    GUINEA_BISSAU(R.string.P0,"+245","245", "GW"),
    GUINEA_RP(R.string.Q0,"+224","224", "GN"),
    NAMIBIA(R.string.T1,"+264","264", "NA"),
    NAURU(R.string.U1,"+674","674", "NR"),
    NIGERIA(R.string.c2,"+234","234", "NG"),
    NICARAGUA(R.string.a2,"+505","505",  "NI"),
    SOUTH_AFRICA(R.string.I2,"+27","27", "ZA"),
    NETHERLANDS_ANTILLES(R.string.X1, "+599","599","AN"),
    NETHERLANDS(R.string.W1,"+31","31", "NL"),
    NEPAL(R.string.V1,"+977","977", "NP"),
    NORWAY(R.string.f2, "+47","47",  "NO"),
    NORFOLK_IS(R.string.e2,"+672","672", "NF"),
    NEW_ZEALAND(R.string.Z1, "+64","64", "NZ"),
    NEW_CALEDONIA(R.string.Y1,"+687","687",  "NC"),
    NIUE_IS(R.string.d2,"+683","683",  "NU"),
    NIGER(R.string.b2,"+227","227",  "NE"),
    TAIWAN(R.string.W2,"+886","886",  "TW"),
    KOREA_SOUTH(R.string.m1, "+82","82",  "KR"),
    DENMARK(R.string.j0, "+45","45",  "DK"),
    DOMINICAN_REP(R.string.n0, "+1+809","1809", "DO"),
    DOMINICA_COMM(R.string.m0,"+1+767","1767", "DM"),
    GERMANY(R.string.F0, "+49","49", "DE"),
    DIEGO_GARCIA(R.string.k0, "+246","246",  "IO"),
    LAOS(R.string.p1,"+856","856",  "LA"),
    LATVIA(R.string.q1,"+371","371",  "LV"),
    RUSSIA(R.string.v2,"+7","7",  "RU"),
    LEBANON_BEIRUT(R.string.r1, "+961","961",  "LB"),
    REUNION_IS(R.string.t2, "+262","262", "RE"),
    RUMANIA(R.string.u2,"+40","40",  "RO"),
    LUXEMBOURG(R.string.x1,"+352","352",  "LU"),
    RWANDA(R.string.w2,"+250","250", "RW"),
    LIBERIA(R.string.t1,"+231","231",  "LR"),
    LIBYA(R.string.u1,"+218","218",  "LY"),
    LIECHTENSTEIN(R.string.v1,"+423","423",  "LI"),
    LESOTHO(R.string.s1,"+266","266", "LS"),
    LITHUANIA(R.string.w1, "+370","370", "LT"),
    MADAGASCAR(R.string.A1, "+261","261", "MG"),
    MARSHALL_ISLANDS(R.string.G1, "+692","692", "MH"),
    MICRONESIA(R.string.L1,"+691","691", "FM"),
    MACAO(R.string.y1, "+853","853", "MO"),
    MACEDONIA_REPUBLIC_OF(R.string.z1, "+389","389", "MK"),
    MALAWI(R.string.B1, "+265","265", "MW"),
    MALAYSIA(R.string.C1, "+60","60",  "MY"),
    MALI_REPUBLIC(R.string.E1, "+223","223", "ML"),
    MALTA(R.string.F1, "+356","356",  "MT"),
    MAYOTTE_ISLAND(R.string.J1,"+269","269",  "YT"),
    MEXICO(R.string.K1,"+52","52",  "MX"),
    MONACO(R.string.N1,"+377","377",  "MC"),
    MOROCCO(R.string.Q1, "+212","212",  "MA"),
    MAURITANIA(R.string.H1,"+222","222",  "MR"),
    MAURITIUS(R.string.I1,"+230","230",  "MU"),
    MOZAMBIQUE(R.string.R1,"+258","258",  "MZ"),
    MONSTERRAT(R.string.P1, "+1+664","1664", "MS"),
    MOLDOVA(R.string.M1,"+373","373",  "MD"),
    MALDIVES(R.string.D1,"+960","960",  "MV"),
    MONGOLIA(R.string.O1,"+976","976",  "MN"),
    USA_MAINLAND(R.string.m3, "+1","1",  "US"),
    MYANMAR_BURMA(R.string.S1, "+95","95",  "MM"),
    /**
     * Shares isoCode "FM" with MICRONESIA, so listing "FM" as a priority gives both constants the
     * same rank, and their localized names decide which comes first.
     */
    FS_OF_MICRONESIA(R.string.B0,"+691","691", "FM"),
    VANUATU(R.string.o3, "+678","678", "VU"),
    BAHRAIN(R.string.v, "+973","973", "BH"),
    BARBADOS(R.string.x, "+1+246","1246", "BB"),
    VATICAN_CITY(R.string.p3,"+39+6","396", "VA"),
    BAHAMAS(R.string.u, "+1+242","1242", "BS"),
    BANGLADESH(R.string.w, "+880","880", "BD"),
    BERMUDA_ISLANDS(R.string.C, "+1+441","1441", "BM"),
    BENIN(R.string.B, "+229","229", "BJ"),
    VENEZUELA(R.string.q3,"+58","58", "VE"),
    VIETNAM(R.string.r3, "+84", "84", "VN"),
    BELARUS(R.string.y, "+375","375", "BY"),
    BELIZE(R.string.A, "+501","501", "BZ"),
    BELGIUM(R.string.z, "+32","32",  "BE"),
    BOSNIA_HERZEGOVINA(R.string.F, "+387","387", "BA"),
    BOTSWANA(R.string.G, "+267","267", "BW"),
    BOLIVIA(R.string.E, "+591","591", "BO"),
    BURUNDI(R.string.L, "+257","257", "BI"),
    BURKINA_FASSO(R.string.K, "+226","226", "BF"),
    BHUTAN(R.string.D, "+975","975", "BT"),
    BULGARIA(R.string.J, "+359","359", "BG"),
    BRAZIL(R.string.H, "+55","55",  "BR"),
    BRUNEI(R.string.I, "+673","673", "BN"),
    SAUDI_ARABIA(R.string.z2, "+966","966", "SA"),
    EAST_TIMOR(R.string.o0, "+670","670", "TL"),
    CYPRUS(R.string.h0, "+357","357", "CY"),
    SAN_MARINO(R.string.x2,"+378","378", "SM"),
    SAO_TOME_VE_PRINCIPE(R.string.y2,"+239","239",  "ST"),
    WESTERN_SAMOA(R.string.t3, "+685","685", "WS"),
    SENEGAL(R.string.A2,"+221","221",  "SN"),
    CEUTA_BALEARIC_ISLANDS(R.string.T, "+34","34",  "ES"),
    SEYCHELLES(R.string.B2,"+248","248", "SC"),
    ST_LUCIA(R.string.N2,"+1+758","1758", "LC"),
    ST_VINCENT(R.string.O2,"+1+784","1784", "VC"),
    ST_KITTS(R.string.M2,"+1+869","1869", "KN"),
    ST_HELENA(R.string.L2, "+290","290",  "SH"),
    SOMALIA(R.string.H2,"+252","252", "SO"),
    SOLOMON_ISLAND(R.string.G2, "+677","677",  "SB"),
    SUDAN(R.string.P2,"+249","249",  "SD"),
    SURINAM(R.string.Q2, "+597","597",  "SR"),
    SRILANKA(R.string.K2, "+94","94",  "LK"),
    SWAZILAND(R.string.R2,"+268", "268","SZ"),
    SWEDEN(R.string.S2, "+46","46",  "SE"),
    SWITZERLAND(R.string.T2, "+41","41", "CH"),
    /**
     * SPAIN, CEUTA_BALEARIC_ISLANDS and CANARIAS_ISLANDS all carry "ES", so a priority entry "ES"
     * lifts all three together.
     */
    SPAIN(R.string.J2,  "+34","34",  "ES"),
    SLOVAKIA(R.string.E2,"+421","421",  "SK"),
    SLOVENIA(R.string.F2,"+386","386",  "SI"),
    SYRIA(R.string.U2,"+963","963",  "SY"),
    SIERRA_LEONE(R.string.C2,"+232","232",  "SL"),
    SINGAPORE(R.string.D2,"+65","65", "SG"),
    UNITED_ARAB_EMI_RATES(R.string.j3,"+971","971",  "AE"),
    ARUBA(R.string.o, "+297","297",  "AW"),
    ARMENIA(R.string.n, "+374","374",  "AM"),
    ARGENTINA(R.string.m,"+54","54", "AR"),
    AMERICAN_SAMOA(R.string.h,"+1+684","1684", "AS"),
    ASCENSION(R.string.p, "+247","247", "AC"),
    IVORY_COAST_REPUBLIC_OF(R.string.f1,  "+225","225",  "CI"),
    ICELAND(R.string.X0, "+354","354",  "IS"),
    HAITI(R.string.S0,  "+509","509",  "HT"),
    IRELAND(R.string.c1,  "+353","353",  "IE"),
    AZERBAIJAN(R.string.s, "+994","994", "AZ"),
    AZORES_IS(R.string.t, "+351","351", "PT"),
    ANDORRA(R.string.i,  "+376","376",  "AD"),
    ANGUILLA(R.string.k,  "+1+264","1264", "AI"),
    ANTIGUA_BARBUDA(R.string.l,  "+1+268","1268", "AG"),
    /**
     * Written "+1907" with a single plus, unlike the "+1+..." form used by the other entries under
     * prefix 1.
     */
    ALASKA_USA(R.string.e,  "+1907","1907",  "AK"),
    ALBANIA(R.string.f, "+355","355",  "AL"),
    ALGERIE(R.string.g,  "+213","213",  "DZ"),
    ANGOLA(R.string.j, "+244","244",  "AO"),
    ERITREA(R.string.t0, "+291","291",  "ER"),
    ESTONIA(R.string.u0,  "+372","372",  "EE"),
    ECUADOR(R.string.p0,  "+593","593",  "EC"),
    ETHIOPIA(R.string.v0, "+251","251",  "ET"),
    EL_SALVADOR(R.string.r0,  "+503","503",  "SV"),
    UNITED_KINGDOM(R.string.k3, "+44","44",  "GB"),
    VIRGIN_IS_BRITISH(R.string.s3,  "+1+284","1284", "VG"),
    YEMEN(R.string.u3,  "+967","967",  "YE"),
    OMAN(R.string.g2,  "+968","968",  "OM"),
    AUSTRIA(R.string.r, "+43","43",  "AT"),
    HONDURAS(R.string.U0, "+504","504",  "HN"),
    JORDAN(R.string.i1, "+962","962",  "JO"),
    UGANDA(R.string.h3,  "+256","256",  "UG"),
    URUGUAY(R.string.l3, "+598","598",  "UY"),
    UZBEKIKISTAN(R.string.n3, "+998","998","UZ"),
    UKRAINE(R.string.i3,  "+380","380",  "UA"),
    YUGOSLAVIA(R.string.v3, "+381","381",  "RS"),
    IRAQ(R.string.b1, "+964","964",  "IQ"),
    IRAN(R.string.a1, "+98","98", "IR"),
    ISRAEL(R.string.d1, "+972","972",  "IL"),
    EGYPT(R.string.q0, "+20","20", "EG"),
    ITALY(R.string.e1, "+39","39", "IT"),
    INDIA(R.string.Y0, "+91","91", "IN"),
    INDONESIA(R.string.Z0,"+62","62", "ID"),
    JAPAN(R.string.h1, "+81","81", "JP"),
    JAMAICA(R.string.g1, "+1+876","1876", "JM"),
    ZAIRE(R.string.w3, "+243","243", "CD"),
    ZAMBIA(R.string.x3, "+260","260", "ZM"),
    EQUATORIAL_GUINEA(R.string.s0, "+240","240", "GQ"),
    CHINA_PRC(R.string.W, "+86","86", "CN"),
    CENTRAL_AFRICAN_REP(R.string.S, "+236","236", "CF"),
    DJIBOUTI(R.string.l0, "+253","253", "DJ"),
    GIBRALTAR(R.string.H0, "+350","350", "GI"),
    ZIMBABWE(R.string.y3, "+263","263",  "ZW"),
    CHAD(R.string.U,  "+235","235", "TD"),
    CZECH(R.string.i0, "+420","420", "CZ"),
    CHILE(R.string.V,  "+56","56", "CL"),
    CANARIAS_ISLANDS(R.string.P,  "+34","34", "ES"),
    CAMEROON(R.string.N,  "+237","237", "CM"),
    KAZAKHSTAN(R.string.j1,  "+7","7", "KZ"),
    QATAR(R.string.s2,"+974","974", "QA"),
    CAPE_VERD(R.string.Q,  "+238", "238", "CV"),
    CAMBODIA(R.string.M,  "+855","855", "KH"),
    CANADA(R.string.O,  "+1","1", "CA"),
    KENYA(R.string.k1,  "+254","254", "KE"),
    CAYMAN(R.string.R,  "+1+345","1345",  "KY"),
    COMOROS(R.string.a0,  "+269","269", "KM"),
    COSTA_RICA(R.string.d0, "+506", "506", "CR"),
    COCOS_ISLANDS(R.string.Y,  "+61+916","61916",  "CC"),
    /**
     * Shares isoCode "CI" with IVORY_COAST_REPUBLIC_OF, so both constants always receive the same
     * rank.
     */
    COTE_DIVOIRE(R.string.e0,  "+225","225", "CI"),
    COLOMBIA(R.string.Z, "+57","57", "CO"),
    CONGO(R.string.b0,  "+242","242", "CG"),
    CUBA(R.string.g0,  "+53", "53","CU"),
    KUWAIT(R.string.n1,  "+965","965", "KW"),
    COOK_ISLAND(R.string.c0,  "+682","682", "CK"),
    CROATIA(R.string.f0,  "+385","385", "HR"),
    CHRISTMAS_ISLAND(R.string.X,  "+61+94","6194", "CX"),
    KYRGYZSTAN(R.string.o1,  "+996", "996","KG"),
    KIRIBATI(R.string.l1, "+686","686", "KI"),
    POLYNESIA(R.string.p2,  "+689","689", "PF"),
    TADJIKISTAN(R.string.V2,  "+992","992", "TJ"),
    TANZANIA(R.string.X2, "+255","255",  "TZ"),
    THAILAND(R.string.Y2,  "+66","66", "TH"),
    TURKEY(R.string.d3,  "+90","90", "TR"),
    TURKS_CAIOUS_IS(R.string.f3,  "+1+649","1649", "TC"),
    TOGO(R.string.Z2,  "+228","228", "TG"),
    TONGA(R.string.a3,  "+676","676", "TO"),
    TURKMENISTAN(R.string.e3,  "+993","993", "TM"),
    TUVALU(R.string.g3, "+688","688", "TV"),
    TUNISIA(R.string.c3, "+216","216", "TN"),
    TRINIDAD_TOBAGO(R.string.b3,  "+1+868","1868", "TT"),
    PANAMA(R.string.j2,"+507","507",  "PA"),
    PARAGUAY(R.string.l2,"+595","595", "PY"),
    FAROE_ISLAND_DEN(R.string.x0,"+298","298", "FO"),
    PAKISTAN(R.string.h2, "+92","92",  "PK"),
    PAPUA_NEW_GUINEA(R.string.k2,"+675","675",  "PG"),
    PALAU(R.string.i2, "+680", "680", "PW"),
    PERU(R.string.m2, "+51","51", "PE"),
    /**
     * Shares isoCode "PT" with AZORES_IS, so a priority entry "PT" moves both constants up
     * together.
     */
    PORTUGAL(R.string.q2,"+351","351", "PT"),
    FALKLAND_ISLANDS(R.string.w0, "+500", "500", "FK"),
    POLAND(R.string.o2, "+48","48", "PL"),
    PUERTO_RICO(R.string.r2,  "+1+787","1787", "PR"),
    FRANCE(R.string.A0,  "+33","33", "FR"),
    GUIANA_FRENCH(R.string.O0,"+594","594",  "GF"),
    FIJI(R.string.y0,  "+679", "679","FJ"),
    FINLAND(R.string.z0,  "+358","358", "FI"),
    PHILIPPINES(R.string.n2,"+63","63", "PH"),
    /**
     * With a null isoCode this constant can never match a priority entry, so it always gets rank 0
     * and sorts among the unlisted countries by name.
     */
    HAWAII(R.string.T0,  "+1+808","1808", null),
    HUNGARY(R.string.W0, "+36","36", "HU"),
    AUSTRALIA(R.string.q, "+61","61", "AU"),
    HONG_KONG(R.string.V0, "+852","852", "HK");

    companion object {
        /**
         * Returns the rank stored in the pair's second element, which is negative for listed
         * countries and 0 otherwise. It is typed as Comparable so that compareBy can take it
         * alongside the name key.
         */
        private fun priorityKey(t: Pair<CountryCode, Int>): Comparable<*> = t.second
        /**
         * Resolves the display name from the constant's string resource through the supplied
         * Context each time a comparison needs it, so the order follows that Context's current
         * resources. Names are compared by String's natural order, which goes by character code
         * rather than locale collation.
         */
        private fun localizedNameKey(context: Context, t: Pair<CountryCode, Int>): Comparable<*> =
            context.getString(t.first.countryNameResId)

        // Priority countries come first in the given order (negative keys); the rest follow by localized name.
        fun sortByPriority(context: Context, priorityCountry: List<String>): List<CountryCode> {
            // Each code gets its index minus the list size, so the ranks run from -size up to -1
            // and all sort before the default 0. For ["NG", "GH"], NG gets -2 and GH gets -1. If a
            // code repeats, associate keeps the last index: ["NG", "GH", "NG"] gives NG -1 and GH
            // -2, so GH comes first. An empty list yields an empty map and a pure name sort, and
            // codes that match no constant have no effect.
            val priority = priorityCountry.withIndex().associate { (index, value) -> value to (-priorityCountry.size + index) }
            // Every constant is paired with its rank, which is 0 when its isoCode is null or
            // absent from the map. sortedWith compares ranks first and looks up localized names
            // only when ranks are equal. The pairs are then unwrapped back to constants, so the
            // result holds every value exactly once.
            return CountryCode.values()
                .map { Pair(it, priority[it.isoCode] ?: 0) }
                .sortedWith(
                    compareBy(
                        { priorityKey(it) },
                        { localizedNameKey(context, it) })
                )
                .map { it.first }
        }
    }
}

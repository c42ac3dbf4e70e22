/*
 * Turns an English country name into the matching string from the app's resources, or returns the
 * name unchanged when no string is mapped to it. One shared instance, created lazily through the
 * companion, fills a name-to-resource-id map once in its init block. After that, localize only
 * reads the map and asks the caller's Resources for the string, so the text follows the
 * configuration of the Resources passed in. Lookups compare the whole string exactly and
 * case-sensitively, so callers must pass names spelled just as the keys are written here.
 */
package com.selvedex.foundation.settings.emergencyaddress

import android.content.res.Resources

import com.attofficeathand.android.R

/**
 * Maps English country names to their localized string resources.
 */
class CountryLocalization private constructor() {

    /**
     * Maps each English display name to an R.string id. The map is private and written only in
     * init, so after construction every use of it is a read by localize.
     */
    private val countryResources = hashMapOf<String, Int>()

    /**
     * Runs once per instance. Since the constructor is private and only the companion's lazy
     * creates an instance, the table is built on the first read of instance and then reused.
     */
    init {
        // Keys are the exact strings localize must receive. Resource names are mostly the key
        // lower-cased with spaces turned into underscores, for example "American Samoa" becomes
        // american_samoa.
        countryResources["Afghanistan"] = R.string.afghanistan
        countryResources["Albania"] = R.string.albania
        countryResources["Algeria"] = R.string.algeria
        countryResources["American Samoa"] = R.string.american_samoa
        countryResources["Andorra"] = R.string.andorra
        countryResources["Angola"] = R.string.angola
        countryResources["Anguilla"] = R.string.anguilla
        countryResources["Antarctica"] = R.string.antarctica
        countryResources["Antigua and Barbuda"] = R.string.antigua_and_barbuda
        countryResources["Argentina"] = R.string.argentina
        countryResources["Armenia"] = R.string.armenia
        countryResources["Aruba"] = R.string.aruba
        countryResources["Australia"] = R.string.australia
        countryResources["Austria"] = R.string.austria
        countryResources["Azerbaijan"] = R.string.azerbaijan
        countryResources["Bahamas"] = R.string.bahamas
        countryResources["Bahrain"] = R.string.bahrain
        countryResources["Bangladesh"] = R.string.bangladesh
        countryResources["Barbados"] = R.string.barbados
        countryResources["Belarus"] = R.string.belarus
        countryResources["Belgium"] = R.string.belgium
        countryResources["Belize"] = R.string.belize
        countryResources["Benin"] = R.string.benin
        countryResources["Bermuda"] = R.string.bermuda
        countryResources["Bhutan"] = R.string.bhutan
        countryResources["Bolivia"] = R.string.bolivia
        // Punctuation in a key is dropped from the resource name: the comma and parentheses here
        // leave no trace in bonaire_saint_eustatius_and_saba_caribbean_netherlands. Check the real
        // resource name rather than deriving it from the key when adding an entry.
        countryResources["Bonaire, Saint Eustatius and Saba (Caribbean Netherlands)"] =
            R.string.bonaire_saint_eustatius_and_saba_caribbean_netherlands
        countryResources["Bosnia and Herzegovina"] = R.string.bosnia_and_herzegovina
        countryResources["Botswana"] = R.string.botswana
        countryResources["Brazil"] = R.string.brazil
        countryResources["Brunei Darussalam"] = R.string.brunei_darussalam
        countryResources["Bulgaria"] = R.string.bulgaria
        countryResources["Burkina Faso"] = R.string.burkina_faso
        countryResources["Burundi"] = R.string.burundi
        countryResources["Cambodia"] = R.string.cambodia
        countryResources["Cameroon"] = R.string.cameroon
        countryResources["Canada"] = R.string.canada
        countryResources["Cape Verde"] = R.string.cape_verde
        countryResources["Cayman Islands"] = R.string.cayman_islands
        countryResources["Central African Republic"] = R.string.central_african_republic
        countryResources["Chad"] = R.string.chad
        countryResources["Chile"] = R.string.chile
        countryResources["China"] = R.string.china
        countryResources["Colombia"] = R.string.colombia
        countryResources["Comoros"] = R.string.comoros
        // "Congo" and the next key are separate entries. The lookup matches whole strings, so
        // "Congo" never resolves to the longer name, and the longer name must be passed in full
        // with its comma.
        countryResources["Congo"] = R.string.congo
        countryResources["Congo, Democratic Republic"] = R.string.congo_democratic_republic
        countryResources["Cook Islands"] = R.string.cook_islands
        countryResources["Costa Rica"] = R.string.costa_rica
        countryResources["Croatia"] = R.string.croatia
        countryResources["Cuba"] = R.string.cuba
        countryResources["Curacao"] = R.string.curacao
        countryResources["Cyprus"] = R.string.cyprus
        countryResources["Czech Republic"] = R.string.czech_republic
        countryResources["Denmark"] = R.string.denmark
        countryResources["Djibouti"] = R.string.djibouti
        countryResources["Dominica"] = R.string.dominica
        countryResources["Dominican Republic"] = R.string.dominican_republic
        countryResources["Ecuador"] = R.string.ecuador
        countryResources["Egypt"] = R.string.egypt
        countryResources["El Salvador"] = R.string.el_salvador
        countryResources["Equatorial Guinea"] = R.string.equatorial_guinea
        countryResources["Eritrea"] = R.string.eritrea
        countryResources["Estonia"] = R.string.estonia
        countryResources["Ethiopia"] = R.string.ethiopia
        // A caller passing just "Falkland Islands" misses this key, and localize returns that text
        // unchanged rather than a localized name.
        countryResources["Falkland Islands (Malvinas)"] = R.string.falkland_islands_malvinas
        countryResources["Faroe Islands"] = R.string.faroe_islands
        countryResources["Fiji"] = R.string.fiji
        countryResources["Finland"] = R.string.finland
        countryResources["France"] = R.string.france
        countryResources["French Guiana"] = R.string.french_guiana
        countryResources["French Polynesia"] = R.string.french_polynesia
        countryResources["Gabon"] = R.string.gabon
        countryResources["Gambia"] = R.string.gambia
        countryResources["Georgia"] = R.string.georgia
        countryResources["Germany"] = R.string.germany
        countryResources["Ghana"] = R.string.ghana
        countryResources["Gibraltar"] = R.string.gibraltar
        countryResources["Greece"] = R.string.greece
        countryResources["Greenland"] = R.string.greenland
        countryResources["Grenada"] = R.string.grenada
        countryResources["Guadeloupe"] = R.string.guadeloupe
        countryResources["Guam"] = R.string.guam
        countryResources["Guatemala"] = R.string.guatemala
        countryResources["Guernsey"] = R.string.guernsey
        countryResources["Guinea"] = R.string.guinea
        // A hyphen in a key is removed, not turned into an underscore: "Guinea-Bissau" uses
        // guineabissau, and "Timor-Leste" below uses timorleste.
        countryResources["Guinea-Bissau"] = R.string.guineabissau
        countryResources["Guyana"] = R.string.guyana
        countryResources["Haiti"] = R.string.haiti
        countryResources["Honduras"] = R.string.honduras
        countryResources["Hong Kong"] = R.string.hong_kong
        countryResources["Hungary"] = R.string.hungary
        countryResources["Iceland"] = R.string.iceland
        countryResources["India"] = R.string.india
        countryResources["Indonesia"] = R.string.indonesia
        countryResources["Iran"] = R.string.iran
        countryResources["Iraq"] = R.string.iraq
        countryResources["Ireland"] = R.string.ireland
        countryResources["Isle of Man"] = R.string.isle_of_man
        countryResources["Israel"] = R.string.israel
        countryResources["Italy"] = R.string.italy
        countryResources["Ivory Coast"] = R.string.ivory_coast
        countryResources["Jamaica"] = R.string.jamaica
        countryResources["Japan"] = R.string.japan
        countryResources["Jersey"] = R.string.jersey
        countryResources["Jordan"] = R.string.jordan
        countryResources["Kazakhstan"] = R.string.kazakhstan
        countryResources["Kenya"] = R.string.kenya
        countryResources["Kiribati"] = R.string.kiribati
        countryResources["Kosovo"] = R.string.kosovo
        countryResources["Kuwait"] = R.string.kuwait
        countryResources["Kyrgyzstan"] = R.string.kyrgyzstan
        countryResources["Laos"] = R.string.laos
        countryResources["Latvia"] = R.string.latvia
        countryResources["Lebanon"] = R.string.lebanon
        countryResources["Lesotho"] = R.string.lesotho
        countryResources["Liberia"] = R.string.liberia
        countryResources["Libya"] = R.string.libya
        countryResources["Liechtenstein"] = R.string.liechtenstein
        countryResources["Lithuania"] = R.string.lithuania
        countryResources["Luxembourg"] = R.string.luxembourg
        countryResources["Macao"] = R.string.macao
        countryResources["Macedonia"] = R.string.macedonia
        countryResources["Madagascar"] = R.string.madagascar
        countryResources["Malawi"] = R.string.malawi
        countryResources["Malaysia"] = R.string.malaysia
        countryResources["Maldives"] = R.string.maldives
        countryResources["Mali"] = R.string.mali
        countryResources["Malta"] = R.string.malta
        countryResources["Marshall Islands"] = R.string.marshall_islands
        countryResources["Martinique"] = R.string.martinique
        countryResources["Mauritania"] = R.string.mauritania
        countryResources["Mauritius"] = R.string.mauritius
        countryResources["Mayotte"] = R.string.mayotte
        countryResources["Mexico"] = R.string.mexico
        // Some keys put the qualifier after a comma. "Federated States of Micronesia" would not
        // match here and would come back unchanged; the same holds for "Tanzania, United Republic"
        // and the two Virgin Islands keys.
        countryResources["Micronesia, Federated States"] = R.string.micronesia_federated_states
        countryResources["Moldova"] = R.string.moldova
        countryResources["Monaco"] = R.string.monaco
        countryResources["Mongolia"] = R.string.mongolia
        countryResources["Montenegro"] = R.string.montenegro
        countryResources["Montserrat"] = R.string.montserrat
        countryResources["Morocco"] = R.string.morocco
        countryResources["Mozambique"] = R.string.mozambique
        countryResources["Myanmar"] = R.string.myanmar
        countryResources["Namibia"] = R.string.namibia
        countryResources["Nauru"] = R.string.nauru
        countryResources["Nepal"] = R.string.nepal
        countryResources["Netherlands"] = R.string.netherlands
        countryResources["Netherlands Antilles"] = R.string.netherlands_antilles
        countryResources["New Caledonia"] = R.string.new_caledonia
        countryResources["New Zealand"] = R.string.new_zealand
        countryResources["Nicaragua"] = R.string.nicaragua
        countryResources["Niger"] = R.string.niger
        countryResources["Nigeria"] = R.string.nigeria
        countryResources["Niue"] = R.string.niue
        countryResources["Norfolk Island"] = R.string.norfolk_island
        countryResources["North Korea"] = R.string.north_korea
        countryResources["Northern Mariana Islands"] = R.string.northern_mariana_islands
        countryResources["Norway"] = R.string.norway
        countryResources["Oman"] = R.string.oman
        countryResources["Pakistan"] = R.string.pakistan
        countryResources["Palau"] = R.string.palau
        countryResources["Palestinian Territory"] = R.string.palestinian_territory
        countryResources["Panama"] = R.string.panama
        countryResources["Papua New Guinea"] = R.string.papua_new_guinea
        countryResources["Paraguay"] = R.string.paraguay
        countryResources["Peru"] = R.string.peru
        countryResources["Philippines"] = R.string.philippines
        countryResources["Poland"] = R.string.poland
        countryResources["Portugal"] = R.string.portugal
        countryResources["Puerto Rico"] = R.string.puerto_rico
        countryResources["Qatar"] = R.string.qatar
        countryResources["Reunion"] = R.string.reunion
        countryResources["Romania"] = R.string.romania
        countryResources["Russia"] = R.string.russia
        countryResources["Rwanda"] = R.string.rwanda
        countryResources["Saint Barthelemy"] = R.string.saint_barthelemy
        countryResources["Saint Helena"] = R.string.saint_helena
        countryResources["Saint Kitts and Nevis"] = R.string.saint_kitts_and_nevis
        countryResources["Saint Lucia"] = R.string.saint_lucia
        countryResources["Saint Martin (French part)"] = R.string.saint_martin_french_part
        countryResources["Saint Pierre and Miquelon"] = R.string.saint_pierre_and_miquelon
        countryResources["Saint Vincent and the Grenadines"] = R.string.saint_vincent_and_the_grenadines
        countryResources["Samoa"] = R.string.samoa
        countryResources["San Marino"] = R.string.san_marino
        countryResources["Sao Tome and Principe"] = R.string.sao_tome_and_principe
        countryResources["Saudi Arabia"] = R.string.saudi_arabia
        countryResources["Senegal"] = R.string.senegal
        countryResources["Serbia"] = R.string.serbia
        countryResources["Seychelles"] = R.string.seychelles
        countryResources["Sierra Leone"] = R.string.sierra_leone
        countryResources["Singapore"] = R.string.singapore
        countryResources["Sint Maarten"] = R.string.sint_maarten
        countryResources["Slovakia"] = R.string.slovakia
        countryResources["Slovenia"] = R.string.slovenia
        countryResources["Solomon Islands"] = R.string.solomon_islands
        countryResources["Somalia"] = R.string.somalia
        countryResources["South Africa"] = R.string.south_africa
        countryResources["South Korea"] = R.string.south_korea
        countryResources["South Sudan"] = R.string.south_sudan
        countryResources["Spain"] = R.string.spain
        countryResources["Sri Lanka"] = R.string.sri_lanka
        countryResources["Sudan"] = R.string.sudan
        countryResources["Suriname"] = R.string.suriname
        countryResources["Swaziland"] = R.string.swaziland
        countryResources["Sweden"] = R.string.sweden
        countryResources["Switzerland"] = R.string.switzerland
        countryResources["Syria"] = R.string.syria
        countryResources["Taiwan"] = R.string.taiwan
        countryResources["Tajikistan"] = R.string.tajikistan
        // The resource name keeps only the words: "Tanzania, United Republic" becomes
        // tanzania_united_republic.
        countryResources["Tanzania, United Republic"] = R.string.tanzania_united_republic
        countryResources["Thailand"] = R.string.thailand
        countryResources["Timor-Leste"] = R.string.timorleste
        countryResources["Togo"] = R.string.togo
        countryResources["Tokelau"] = R.string.tokelau
        countryResources["Tonga"] = R.string.tonga
        countryResources["Trinidad and Tobago"] = R.string.trinidad_and_tobago
        countryResources["Tunisia"] = R.string.tunisia
        countryResources["Turkey"] = R.string.turkey
        countryResources["Turkmenistan"] = R.string.turkmenistan
        countryResources["Turks and Caicos Islands"] = R.string.turks_and_caicos_islands
        countryResources["Tuvalu"] = R.string.tuvalu
        countryResources["Uganda"] = R.string.uganda
        countryResources["Ukraine"] = R.string.ukraine
        countryResources["United Arab Emirates"] = R.string.united_arab_emirates
        countryResources["United Kingdom"] = R.string.united_kingdom
        countryResources["United States"] = R.string.united_states
        countryResources["Uruguay"] = R.string.uruguay
        countryResources["Uzbekistan"] = R.string.uzbekistan
        countryResources["Vanuatu"] = R.string.vanuatu
        countryResources["Vatican City"] = R.string.vatican_city
        countryResources["Venezuela"] = R.string.venezuela
        countryResources["Vietnam"] = R.string.vietnam
        // Both Virgin Islands entries share the prefix but are distinct keys with distinct ids.
        // The periods in "U.S." are dropped, giving virgin_islands_us.
        countryResources["Virgin Islands, British"] = R.string.virgin_islands_british
        countryResources["Virgin Islands, U.S."] = R.string.virgin_islands_us
        countryResources["Wallis and Futuna"] = R.string.wallis_and_futuna
        countryResources["Yemen"] = R.string.yemen
        countryResources["Zambia"] = R.string.zambia
        // Every R.string reference in this block must exist as a string resource, or the class
        // does not compile. A new country therefore needs both an entry here and a string
        // resource, and only then can localize translate its name.
        countryResources["Zimbabwe"] = R.string.zimbabwe
    }

    /**
     * Returns the localized country name for [key], or [key] itself when no resource is mapped.
     */
    fun localize(resources: Resources, key: String): String {
        // Starts as the key, so any path that finds no localized text returns the caller's input
        // as given.
        var result = key
        // The lookup is exact and case-sensitive. "united states" or "United States " with a
        // trailing space gives null, and the method returns that input unchanged. An empty key
        // also finds nothing and comes back empty.
        val resourceId = countryResources[key]
        if (resourceId != null) {
            // getString resolves the id against the configuration of the Resources passed in, so
            // the same key can yield different text for different locales. It throws
            // Resources.NotFoundException if the id has no string in those resources, and this
            // method does not catch that.
            val localizedValue = resources.getString(resourceId)
            if (localizedValue != null) {
                result = localizedValue
            }
        }
        // Either the localized text or the original key. The return type is non-null String.
        return result
    }

    companion object {

        /**
         * The only way to obtain an instance, since the constructor is private. Every read returns
         * the same object, so the map is built once and shared by all callers.
         */
        val instance: CountryLocalization
            get() = instanceLazy.value

        /**
         * Kotlin's default lazy is synchronized. Concurrent first reads of instance therefore
         * still run the constructor and fill the map only once, and later reads get the cached
         * value.
         */
        private val instanceLazy: Lazy<CountryLocalization> = lazy {
            CountryLocalization()
        }
    }
}

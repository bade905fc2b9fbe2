package app.donnees.api

/** The signed-in profile (`/api/moi`) under the name the connexions state gives it. */
typealias UserProfile = Moi

package app.data.wine

import app.wine.api.remote.WineApi

// Repository over the network facade.
class WineRepository(val wineApi: WineApi)

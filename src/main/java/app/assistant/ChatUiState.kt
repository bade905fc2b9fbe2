package app.assistant

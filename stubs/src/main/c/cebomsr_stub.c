/*
 * STAND-IN for the device vendor's native library "cebomsr-1.6" (libcebomsr-1.6.so).
 *
 * The real library talks to CeboLC and CeboStick USB measurement devices; neither it nor the
 * devices can be had here. This file exports every native that
 * com.miredex.cebo.cebomsr.SystemConnector declares and emulates the devices, written from the
 * callers in this repository (SystemConnector's javadoc, Device, the peripheral classes and the
 * example programs). It is not the vendor's code and talks to no hardware or network.
 *
 * Devices: CEBOMSR_STUB_DEVICES (comma separated "lc"/"stick") sets the list, default "lc,lc,stick".
 * Wiring: analog output k feeds single-ended input k, differential k = SE(2k) - SE(2k+1), other
 * inputs read 0 V; a digital port reads its output latch on its output-enabled bits; counter 0
 * counts edges of digital port 0 bit 1 while enabled; each LED change prints a line on stderr.
 */
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define ERR_IO 0x10000000
#define ERR_STATE 0x20000000
#define ERR_INDEX 0x40000000
#define ERR_ARG 0x80000000u

/* Error codes: top byte is the class that SystemConnector.checkError maps to an exception. */
enum {
	E_NOT_FOUND = ERR_IO | 1,
	E_NOT_RUNNING = ERR_STATE | 1,
	E_RUNNING = ERR_STATE | 2,
	E_NO_INPUT_FRAME = ERR_STATE | 3,
	E_NO_OUTPUT_FRAME = ERR_STATE | 4,
	E_BUFFER_EXHAUSTED = ERR_STATE | 5,
	E_INDEX = ERR_INDEX | 1,
	E_HANDLE = (int) (ERR_ARG | 1),
	E_IO_ID = (int) (ERR_ARG | 2),
	E_RANGE = (int) (ERR_ARG | 3),
	E_VALUE = (int) (ERR_ARG | 4),
	E_PARAM = (int) (ERR_ARG | 5),
	E_CONFIG = (int) (ERR_ARG | 6),
};

static const char *error_text(int code) {
	switch (code) {
	case E_NOT_FOUND: return "Device not found.";
	case E_NOT_RUNNING: return "Data acquisition is not running.";
	case E_RUNNING: return "Data acquisition is already running.";
	case E_NO_INPUT_FRAME: return "No input frame has been set up.";
	case E_NO_OUTPUT_FRAME: return "No output frame has been set up.";
	case E_BUFFER_EXHAUSTED: return "Fewer frames remain in the acquisition than requested.";
	case E_INDEX: return "Index out of range.";
	case E_HANDLE: return "Invalid device handle (device not open).";
	case E_IO_ID: return "Invalid I/O id for this device.";
	case E_RANGE: return "Invalid range id.";
	case E_VALUE: return "Value outside the output range.";
	case E_PARAM: return "Invalid parameter.";
	case E_CONFIG: return "Invalid configuration.";
	default: return "Unknown error.";
	}
}

/* Type ids (SystemConnector.CeboMsrType*) and the io id bases that Device.open passes. */
#define TYPE_ALL ((int) 0xCEB01000u)
#define TYPE_LC ((int) 0xCEB01010u)
#define TYPE_STICK ((int) 0xCEB01011u)
#define ID_PORT 0xCEB01000u
#define ID_SE 0xCEB01100u
#define ID_DIFF 0xCEB01200u
#define ID_AO 0xCEB01300u
#define ID_RANGE 0xCEB01400u
#define ID_RANGE_END ((int) 0xCEB014FFu)
#define ID_COUNTER 0xCEB01500u
#define ID_TRIGGER 0xCEB01600u
#define ID_CURRENT 0xCEB01700u
#define ID_LED 0xCEB01800u
#define TRIGGER_OUTPUT_PULSE ((int) 0xCEB02900u)
#define TRIGGER_OUTPUT_ALTERNATING ((int) 0xCEB02901u)
#define TRIGGER_INPUT_ALTERNATING ((int) 0xCEB02904u)
#define COUNTER_RISING ((int) 0xCEB02A00u)
#define COUNTER_FALLING ((int) 0xCEB02A01u)
#define COUNTER_ALTERNATING ((int) 0xCEB02A02u)

enum { K_PORT, K_SE, K_DIFF, K_AO, K_COUNTER, K_TRIGGER, K_CURRENT, K_LED, K_COUNT };
static const unsigned kind_base[K_COUNT] = { ID_PORT, ID_SE, ID_DIFF, ID_AO, ID_COUNTER, ID_TRIGGER, ID_CURRENT, ID_LED };

#define MAX_DEVICES 8
#define MAX_HANDLES 32
#define MAX_REGISTERS 64
#define MAX_INPUT_FRAMES 1000
#define RANGE_COUNT 4
#define MEMORY_SIZE 4096

static const float range_max[RANGE_COUNT] = { 10.0f, 1.0f, 0.1f, 0.01f };
static const int range_delay[RANGE_COUNT] = { 10, 20, 40, 80 };
#define MIN_DELAY 5
#define AO_MAX 10.0f

typedef struct {
	int type;
	int count[K_COUNT];
	int port_ios;
	char ident[64], serial[32], version[16];
	float temperature;
	uint32_t reg_address[MAX_REGISTERS], reg_value[MAX_REGISTERS];
	int reg_used;
	unsigned char memory[MEMORY_SIZE];
} StubDevice;

typedef struct {
	int used, dev;
	float ao[2];
	int range[24], delay[24]; /* single-ended then differential */
	int latch[3], mask[3];
	long long counter;
	int counter_enabled, counter_config, counter_level;
	int trigger_config, trigger_enabled;
	int sampled[K_COUNT][16], input_frame_set;
	int output_set[K_COUNT][16], output_frame_set;
	/* acquisition */
	int running, external, max_count;
	float rate;
	double start, stop; /* stop < 0 while running */
	long long taken;
} Handle;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static StubDevice devices[MAX_DEVICES];
static int device_count = -1;
static int enumerated[MAX_DEVICES], enumerated_count;
static Handle handles[MAX_HANDLES];

static double now(void) {
	struct timespec ts;
	clock_gettime(CLOCK_MONOTONIC, &ts);
	return ts.tv_sec + ts.tv_nsec / 1e9;
}

static void init_devices(void) {
	if (device_count >= 0)
		return;
	const char *list = getenv("CEBOMSR_STUB_DEVICES");
	char buf[256];
	snprintf(buf, sizeof buf, "%s", list && *list ? list : "lc,lc,stick");
	device_count = 0;
	for (char *save = NULL, *tok = strtok_r(buf, ", ", &save); tok && device_count < MAX_DEVICES; tok = strtok_r(NULL, ", ", &save)) {
		StubDevice *d = &devices[device_count];
		int stick = strcmp(tok, "stick") == 0;
		if (!stick && strcmp(tok, "lc") != 0)
			continue;
		memset(d, 0, sizeof *d);
		d->type = stick ? TYPE_STICK : TYPE_LC;
		int lc_counts[K_COUNT] = { 3, 16, 8, 2, 1, 1, 2, 1 }, stick_counts[K_COUNT] = { 1, 8, 0, 0, 1, 1, 0, 1 };
		memcpy(d->count, stick ? stick_counts : lc_counts, sizeof d->count);
		d->port_ios = stick ? 6 : 8;
		int serial = 1001 + device_count;
		snprintf(d->ident, sizeof d->ident, "STUB-%s-%d", stick ? "STICK" : "LC", serial);
		snprintf(d->serial, sizeof d->serial, "%s%d", stick ? "CS" : "CL", serial);
		snprintf(d->version, sizeof d->version, "%s", stick ? "1.3" : "1.4");
		d->temperature = 24.5f + device_count;
		device_count++;
	}
}

static int ok_handle(int handle) {
	return handle >= 0 && handle < MAX_HANDLES && handles[handle].used;
}

/* Kind and index of an io id on the device of h, or -1. */
static int io_kind(const Handle *h, int io, int *index) {
	unsigned id = (unsigned) io;
	for (int k = 0; k < K_COUNT; k++)
		if (id >= kind_base[k] && id < kind_base[k] + (unsigned) devices[h->dev].count[k]) {
			*index = (int) (id - kind_base[k]);
			return k;
		}
	return -1;
}

#define HANDLE_OR_FAIL(handle) \
	if (!ok_handle(handle)) { pthread_mutex_unlock(&lock); return E_HANDLE; } \
	Handle *h = &handles[handle]; StubDevice *d = &devices[h->dev]; (void) d;
#define BEGIN(handle) pthread_mutex_lock(&lock); HANDLE_OR_FAIL(handle)
/* BEGIN, then the io id must name a peripheral of the given kind; i is its index. */
#define BEGIN_IO(handle, io, kind) int i; BEGIN(handle); if (io_kind(h, io, &i) != kind) RETURN(E_IO_ID);
#define RETURN(code) do { int rc_ = (code); pthread_mutex_unlock(&lock); return rc_; } while (0)

static void reset_handle(Handle *h) {
	int dev = h->dev;
	memset(h, 0, sizeof *h);
	h->used = 1;
	h->dev = dev;
	h->counter_config = COUNTER_RISING;
	h->trigger_config = TRIGGER_INPUT_ALTERNATING;
	for (int i = 0; i < 24; i++)
		h->delay[i] = range_delay[0];
}

static int port_level(const Handle *h, int port) {
	return h->latch[port] & h->mask[port] & ((1 << devices[h->dev].port_ios) - 1);
}

/* Counts an edge of port 0 bit 1 since the last look, as the counter's configuration asks. */
static void update_counter(Handle *h) {
	if (devices[h->dev].count[K_COUNTER] == 0)
		return;
	int level = (port_level(h, 0) >> 1) & 1;
	if (h->counter_enabled && level != h->counter_level
			&& (h->counter_config == COUNTER_ALTERNATING || (level ? h->counter_config == COUNTER_RISING : h->counter_config == COUNTER_FALLING)))
		h->counter++;
	h->counter_level = level;
}

static float clamp_to_range(float v, int range) {
	float m = range_max[range];
	return v > m ? m : (v < -m ? -m : v);
}

static float single_ended(const Handle *h, int k) {
	float v = k < devices[h->dev].count[K_AO] ? h->ao[k] : 0.0f;
	return clamp_to_range(v, h->range[k]);
}

static float differential(const Handle *h, int k) {
	int ao = devices[h->dev].count[K_AO];
	float a = 2 * k < ao ? h->ao[2 * k] : 0.0f, b = 2 * k + 1 < ao ? h->ao[2 * k + 1] : 0.0f;
	return clamp_to_range(a - b, h->range[16 + k]);
}

/* One frame: floats are single-ended then differential, ints are ports, counters, triggers. */
static void fill_frame(const Handle *h, float *floats, int *ints) {
	const StubDevice *d = &devices[h->dev];
	int f = 0, n = 0;
	for (int i = 0; i < d->count[K_SE]; i++)
		floats[f++] = h->sampled[K_SE][i] ? single_ended(h, i) : 0.0f;
	for (int i = 0; i < d->count[K_DIFF]; i++)
		floats[f++] = h->sampled[K_DIFF][i] ? differential(h, i) : 0.0f;
	for (int i = 0; i < d->count[K_PORT]; i++)
		ints[n++] = h->sampled[K_PORT][i] ? port_level(h, i) : 0;
	for (int i = 0; i < d->count[K_COUNTER]; i++)
		ints[n++] = h->sampled[K_COUNTER][i] ? (int) h->counter : 0;
	for (int i = 0; i < d->count[K_TRIGGER]; i++)
		ints[n++] = h->sampled[K_TRIGGER][i] ? h->trigger_enabled : 0;
}

static int frame_floats(const Handle *h) {
	return devices[h->dev].count[K_SE] + devices[h->dev].count[K_DIFF];
}

static int frame_ints(const Handle *h) {
	return devices[h->dev].count[K_PORT] + devices[h->dev].count[K_COUNTER] + devices[h->dev].count[K_TRIGGER];
}

/* Frames of an internally timed acquisition produced up to time t. */
static long long internal_due(const Handle *h, double t) {
	if (h->stop >= 0 && t > h->stop)
		t = h->stop;
	if (t <= h->start)
		return 0;
	long long due = (long long) ((t - h->start) * h->rate);
	return h->max_count > 0 && due > h->max_count ? h->max_count : due;
}

/* Frames produced up to now: an external acquisition takes one per frame of a master device. */
static long long frames_due(const Handle *h) {
	double t = now();
	if (!h->external)
		return internal_due(h, t);
	long long due = 0;
	for (int i = 0; i < MAX_HANDLES; i++) {
		const Handle *m = &handles[i];
		if (m->used && m != h && m->dev != h->dev && m->running && !m->external && m->trigger_config == TRIGGER_OUTPUT_ALTERNATING)
			due += internal_due(m, t) - internal_due(m, h->start);
	}
	return h->max_count > 0 && due > h->max_count ? h->max_count : due;
}

static void copy_string(char *target, const char *source) {
	if (target)
		strcpy(target, source);
}

/* The length counts no terminator, and none is written: the caller's buffer has exactly that size. */
int CeboMsrGetErrorLength(int errorCode) {
	return (int) strlen(error_text(errorCode));
}

void CeboMsrGetError(int errorCode, char *message) {
	if (message)
		memcpy(message, error_text(errorCode), strlen(error_text(errorCode)));
}

int CeboMsrGetApiVersion(char *version) {
	copy_string(version, "1.6");
	return 0;
}

int CeboMsrBeginEnumerate(int *deviceCount, int deviceType) {
	pthread_mutex_lock(&lock);
	init_devices();
	if (deviceType != TYPE_ALL && deviceType != TYPE_LC && deviceType != TYPE_STICK)
		RETURN(E_PARAM);
	enumerated_count = 0;
	for (int i = 0; i < device_count; i++)
		if (deviceType == TYPE_ALL || devices[i].type == deviceType)
			enumerated[enumerated_count++] = i;
	*deviceCount = enumerated_count;
	RETURN(0);
}

/* No network is contacted: the stand-in answers like a local enumeration. */
int CeboMsrBeginEnumerateNetwork(const char *address, int port, int *deviceCount, int deviceType) {
	(void) address;
	(void) port;
	return CeboMsrBeginEnumerate(deviceCount, deviceType);
}

int CeboMsrGetIdentifier(int deviceIndex, char *identifier, int *deviceType, char *version) {
	pthread_mutex_lock(&lock);
	if (deviceIndex < 0 || deviceIndex >= enumerated_count)
		RETURN(E_INDEX);
	const StubDevice *d = &devices[enumerated[deviceIndex]];
	copy_string(identifier, d->ident);
	*deviceType = d->type;
	copy_string(version, d->version);
	RETURN(0);
}

int CeboMsrOpen(const char *identifier, int *deviceHandle) {
	pthread_mutex_lock(&lock);
	init_devices();
	for (int i = 0; i < device_count; i++)
		if (strcmp(devices[i].ident, identifier) == 0)
			for (int k = 0; k < MAX_HANDLES; k++)
				if (!handles[k].used) {
					handles[k].dev = i;
					reset_handle(&handles[k]);
					*deviceHandle = k;
					RETURN(0);
				}
	RETURN(E_NOT_FOUND);
}

int CeboMsrClose(int deviceHandle) {
	BEGIN(deviceHandle);
	h->used = 0;
	RETURN(0);
}

int CeboMsrResetDevice(int deviceHandle) {
	BEGIN(deviceHandle);
	reset_handle(h);
	RETURN(0);
}

int CeboMsrResetPeripherals(int deviceHandle, int mask) {
	BEGIN(deviceHandle);
	if (mask & 1) /* input fifo: pending frames are dropped */
		h->taken = h->running ? frames_due(h) : 0;
	RETURN(0);
}

int CeboMsrGetDeviceParameter(int deviceHandle, int parameterIndex, int *parameter) {
	static const int kind_of_parameter[9] = { K_SE, K_DIFF, K_AO, K_PORT, K_COUNTER, K_TRIGGER, -1, K_CURRENT, K_LED };
	BEGIN(deviceHandle);
	if (parameterIndex < 0 || parameterIndex > 8)
		RETURN(E_INDEX);
	*parameter = parameterIndex == 6 ? MAX_INPUT_FRAMES : d->count[kind_of_parameter[parameterIndex]];
	RETURN(0);
}

int CeboMsrGetDigitalPortIoCount(int deviceHandle, int portIoId, int *ioCount) {
	BEGIN_IO(deviceHandle, portIoId, K_PORT);
	*ioCount = d->port_ios;
	RETURN(0);
}

int CeboMsrGetPeripheralName(int deviceHandle, int peripheralId, char *name) {
	static const char *prefix[K_COUNT] = { "DIO", "SE", "DIFF", "AO", "CNT", "TRG", "I", "LED" };
	int i;
	BEGIN(deviceHandle);
	int k = io_kind(h, peripheralId, &i);
	if (k < 0)
		RETURN(E_IO_ID);
	if (name)
		sprintf(name, "%s%d", prefix[k], i);
	RETURN(0);
}

int CeboMsrGetDigitalPortIoName(int deviceHandle, int digitalPortId, int ioIndex, char *name) {
	BEGIN_IO(deviceHandle, digitalPortId, K_PORT);
	if (ioIndex < 0 || ioIndex >= d->port_ios)
		RETURN(E_INDEX);
	if (name)
		sprintf(name, "IO%d", i * d->port_ios + ioIndex);
	RETURN(0);
}

/* Analog inputs have four ranges, analog outputs one; the list ends with ID_RANGE_END. */
int CeboMsrEnumerateRanges(int deviceHandle, int ioId, int rangeIndex, int *range) {
	int i;
	BEGIN(deviceHandle);
	int k = io_kind(h, ioId, &i);
	if (k != K_SE && k != K_DIFF && k != K_AO)
		RETURN(E_IO_ID);
	int count = k == K_AO ? 1 : RANGE_COUNT;
	if (rangeIndex < 0 || rangeIndex > count)
		RETURN(E_INDEX);
	*range = rangeIndex == count ? ID_RANGE_END : (int) (ID_RANGE + rangeIndex);
	RETURN(0);
}

/* Index of a range id valid for ioId (an input), or -1. */
static int input_range(const Handle *h, int ioId, int range, int *slot) {
	int i, k = io_kind(h, ioId, &i);
	if (k != K_SE && k != K_DIFF)
		return -2;
	*slot = k == K_SE ? i : 16 + i;
	unsigned r = (unsigned) range - ID_RANGE;
	return r < RANGE_COUNT ? (int) r : -1;
}

int CeboMsrGetRangeMinMax(int deviceHandle, int ioId, int range, float *minV, float *maxV) {
	int i, slot;
	BEGIN(deviceHandle);
	if (io_kind(h, ioId, &i) == K_AO) {
		if ((unsigned) range != ID_RANGE)
			RETURN(E_RANGE);
		*minV = -AO_MAX;
		*maxV = AO_MAX;
		RETURN(0);
	}
	int r = input_range(h, ioId, range, &slot);
	if (r < 0)
		RETURN(r == -2 ? E_IO_ID : E_RANGE);
	*minV = -range_max[r];
	*maxV = range_max[r];
	RETURN(0);
}

int CeboMsrGetDefaultAnalogInputInterChannelDelay(int deviceHandle, int ioId, int range, int *delay) {
	int slot;
	BEGIN(deviceHandle);
	int r = input_range(h, ioId, range, &slot);
	if (r < 0)
		RETURN(r == -2 ? E_IO_ID : E_RANGE);
	*delay = range_delay[r];
	RETURN(0);
}

int CeboMsrGetMinAnalogInputInterChannelDelay(int deviceHandle, int ioId, int *delay) {
	int i;
	BEGIN(deviceHandle);
	int k = io_kind(h, ioId, &i);
	if (k != K_SE && k != K_DIFF)
		RETURN(E_IO_ID);
	*delay = MIN_DELAY;
	RETURN(0);
}

int CeboMsrGetSerialNumber(int deviceHandle, char *serialNumber) {
	BEGIN(deviceHandle);
	copy_string(serialNumber, d->serial);
	RETURN(0);
}

int CeboMsrGetTemperature(int deviceHandle, float *temperature) {
	BEGIN(deviceHandle);
	*temperature = d->temperature;
	RETURN(0);
}

int CeboMsrSetLed(int deviceHandle, int ledId, int state) {
	BEGIN_IO(deviceHandle, ledId, K_LED);
	fprintf(stderr, "cebomsr stand-in: %s LED%d %s\n", d->ident, i, state ? "on" : "off");
	fflush(stderr);
	RETURN(0);
}

int CeboMsrGetReferenceCurrent(int deviceHandle, int currentSourceId, float *referenceCurrent) {
	BEGIN_IO(deviceHandle, currentSourceId, K_CURRENT);
	*referenceCurrent = (i + 1) * 100.0f + h->dev * 0.25f;
	RETURN(0);
}

int CeboMsrSetDigitalPortOutputEnableMask(int deviceHandle, int port, int outputEnableMask) {
	BEGIN_IO(deviceHandle, port, K_PORT);
	h->mask[i] = outputEnableMask & ((1 << d->port_ios) - 1);
	update_counter(h);
	RETURN(0);
}

int CeboMsrSetAnalogInputParameters(int deviceHandle, int ioId, int rangeId, int interChannelDelay, int *actualInterChannelDelay) {
	int slot;
	BEGIN(deviceHandle);
	int r = input_range(h, ioId, rangeId, &slot);
	if (r < 0)
		RETURN(r == -2 ? E_IO_ID : E_RANGE);
	h->range[slot] = r;
	h->delay[slot] = interChannelDelay < 0 ? range_delay[r] : (interChannelDelay < MIN_DELAY ? MIN_DELAY : interChannelDelay);
	*actualInterChannelDelay = h->delay[slot];
	RETURN(0);
}

int CeboMsrGetAnalogInputParameters(int deviceHandle, int ioId, int *rangeId, int *interChannelDelay) {
	int i;
	BEGIN(deviceHandle);
	int k = io_kind(h, ioId, &i);
	if (k != K_SE && k != K_DIFF)
		RETURN(E_IO_ID);
	int slot = k == K_SE ? i : 16 + i;
	*rangeId = (int) (ID_RANGE + h->range[slot]);
	*interChannelDelay = h->delay[slot];
	RETURN(0);
}

int CeboMsrSetTriggerConfig(int deviceHandle, int triggerIoId, int configuration) {
	BEGIN_IO(deviceHandle, triggerIoId, K_TRIGGER);
	if (configuration < TRIGGER_OUTPUT_PULSE || configuration > TRIGGER_INPUT_ALTERNATING)
		RETURN(E_CONFIG);
	h->trigger_config = configuration;
	RETURN(0);
}

int CeboMsrGetTriggerConfig(int deviceHandle, int triggerIoId, int *configuration) {
	BEGIN_IO(deviceHandle, triggerIoId, K_TRIGGER);
	*configuration = h->trigger_config;
	RETURN(0);
}

int CeboMsrSetTriggerEnable(int deviceHandle, int triggerIoId, int state) {
	BEGIN_IO(deviceHandle, triggerIoId, K_TRIGGER);
	h->trigger_enabled = state != 0;
	RETURN(0);
}

int CeboMsrGetTriggerEnable(int deviceHandle, int triggerIoId, int *state) {
	BEGIN_IO(deviceHandle, triggerIoId, K_TRIGGER);
	*state = h->trigger_enabled;
	RETURN(0);
}

int CeboMsrResetCounter(int deviceHandle, int counterIoId) {
	BEGIN_IO(deviceHandle, counterIoId, K_COUNTER);
	h->counter = 0;
	RETURN(0);
}

int CeboMsrSetCounterConfig(int deviceHandle, int counterIoId, int configuration) {
	BEGIN_IO(deviceHandle, counterIoId, K_COUNTER);
	if (configuration < COUNTER_RISING || configuration > COUNTER_ALTERNATING)
		RETURN(E_CONFIG);
	h->counter_config = configuration;
	RETURN(0);
}

int CeboMsrGetCounterConfig(int deviceHandle, int counterIoId, int *configuration) {
	BEGIN_IO(deviceHandle, counterIoId, K_COUNTER);
	*configuration = h->counter_config;
	RETURN(0);
}

int CeboMsrSetCounterEnable(int deviceHandle, int counterIoId, int state) {
	BEGIN_IO(deviceHandle, counterIoId, K_COUNTER);
	h->counter_enabled = state != 0;
	h->counter_level = (port_level(h, 0) >> 1) & 1;
	RETURN(0);
}

int CeboMsrGetCounterEnable(int deviceHandle, int counterIoId, int *state) {
	BEGIN_IO(deviceHandle, counterIoId, K_COUNTER);
	*state = h->counter_enabled;
	RETURN(0);
}

int CeboMsrCalculateMaxBufferedInputFrames(int deviceHandle, int *maxFrames) {
	BEGIN(deviceHandle);
	int inputs = 0;
	for (int k = 0; k < K_COUNT; k++)
		for (int i = 0; i < 16; i++)
			inputs += h->sampled[k][i];
	*maxFrames = 16384 / (inputs > 0 ? inputs : 1);
	RETURN(0);
}

int CeboMsrSetupInputFrame(int deviceHandle, const int *inputIoIds, int inputCount) {
	int sampled[K_COUNT][16] = { { 0 } };
	BEGIN(deviceHandle);
	if (h->running)
		RETURN(E_RUNNING);
	for (int n = 0; n < inputCount; n++) {
		int i, k = io_kind(h, inputIoIds[n], &i);
		if (k != K_SE && k != K_DIFF && k != K_PORT && k != K_COUNTER && k != K_TRIGGER)
			RETURN(E_IO_ID);
		sampled[k][i] = 1;
	}
	memcpy(h->sampled, sampled, sizeof sampled);
	h->input_frame_set = 1;
	RETURN(0);
}

/* frameRate -1 with the external flag: one frame per frame of a triggering master device. */
int CeboMsrStartDataAcquisition(int deviceHandle, int external, float frameRate, int maxFrameCount, float *actualFrameRate) {
	BEGIN(deviceHandle);
	if (h->running)
		RETURN(E_RUNNING);
	if (!h->input_frame_set)
		RETURN(E_NO_INPUT_FRAME);
	if ((frameRate <= 0 && frameRate != -1) || maxFrameCount == 0 || maxFrameCount < -1)
		RETURN(E_PARAM);
	h->running = 1;
	h->external = frameRate == -1;
	h->rate = frameRate;
	h->max_count = maxFrameCount;
	h->start = now();
	h->stop = -1;
	h->taken = 0;
	*actualFrameRate = frameRate;
	(void) external;
	RETURN(0);
}

int CeboMsrStopDataAcquisition(int deviceHandle) {
	BEGIN(deviceHandle);
	if (!h->running)
		RETURN(E_NOT_RUNNING);
	h->running = 0;
	h->stop = now();
	RETURN(0);
}

static void fill_frames(const Handle *h, float *floats, int *ints, int count) {
	for (int j = 0; j < count; j++)
		fill_frame(h, floats + j * frame_floats(h), ints + j * frame_ints(h));
}

int CeboMsrReadBlocking(int deviceHandle, float *inputData, int *inputInts, int frameCount) {
	BEGIN(deviceHandle);
	if (!h->running)
		RETURN(E_NOT_RUNNING);
	if (frameCount < 0)
		RETURN(E_PARAM);
	if (h->max_count > 0 && h->taken + frameCount > h->max_count)
		RETURN(E_BUFFER_EXHAUSTED);
	while (frames_due(h) - h->taken < frameCount) {
		pthread_mutex_unlock(&lock);
		struct timespec pause = { 0, 1000000 };
		nanosleep(&pause, NULL);
		pthread_mutex_lock(&lock);
		if (!ok_handle(deviceHandle) || !h->running)
			RETURN(E_NOT_RUNNING);
	}
	fill_frames(h, inputData, inputInts, frameCount);
	h->taken += frameCount;
	RETURN(0);
}

int CeboMsrReadNonBlocking(int deviceHandle, float *inputData, int *inputInts, int *frameCount) {
	BEGIN(deviceHandle);
	if (!h->running)
		RETURN(E_NOT_RUNNING);
	long long available = frames_due(h) - h->taken;
	int count = available > MAX_INPUT_FRAMES ? MAX_INPUT_FRAMES : (int) available;
	fill_frames(h, inputData, inputInts, count);
	h->taken += count;
	*frameCount = count;
	RETURN(0);
}

int CeboMsrReadDigitalPort(int deviceHandle, int digitalPortIoId, int *digitalValue) {
	BEGIN_IO(deviceHandle, digitalPortIoId, K_PORT);
	*digitalValue = port_level(h, i);
	RETURN(0);
}

int CeboMsrReadAnalogInput(int deviceHandle, int ioId, float *value) {
	int i;
	BEGIN(deviceHandle);
	int k = io_kind(h, ioId, &i);
	if (k != K_SE && k != K_DIFF)
		RETURN(E_IO_ID);
	*value = k == K_SE ? single_ended(h, i) : differential(h, i);
	RETURN(0);
}

int CeboMsrReadFrame(int deviceHandle, float *inputValues, int *inputInts) {
	BEGIN(deviceHandle);
	if (!h->input_frame_set)
		RETURN(E_NO_INPUT_FRAME);
	fill_frame(h, inputValues, inputInts);
	RETURN(0);
}

int CeboMsrReadCounter(int deviceHandle, int counterIoId, int64_t *counterValue) {
	BEGIN_IO(deviceHandle, counterIoId, K_COUNTER);
	*counterValue = h->counter;
	RETURN(0);
}

int CeboMsrSetupOutputFrame(int deviceHandle, const int *outputIoIds, int outputCount) {
	int set[K_COUNT][16] = { { 0 } };
	BEGIN(deviceHandle);
	for (int n = 0; n < outputCount; n++) {
		int i, k = io_kind(h, outputIoIds[n], &i);
		if (k != K_AO && k != K_PORT)
			RETURN(E_IO_ID);
		set[k][i] = 1;
	}
	memcpy(h->output_set, set, sizeof set);
	h->output_frame_set = 1;
	RETURN(0);
}

static void write_port(Handle *h, int port, int value) {
	h->latch[port] = value & 0xFF;
	update_counter(h);
}

int CeboMsrWriteDigitalPort(int deviceHandle, int digitalPortIoId, int digitalValue) {
	BEGIN_IO(deviceHandle, digitalPortIoId, K_PORT);
	write_port(h, i, digitalValue);
	RETURN(0);
}

int CeboMsrWriteAnalogOutput(int deviceHandle, int analogOutputIoId, float analogValue) {
	BEGIN_IO(deviceHandle, analogOutputIoId, K_AO);
	if (analogValue < -AO_MAX || analogValue > AO_MAX)
		RETURN(E_VALUE);
	h->ao[i] = analogValue;
	RETURN(0);
}

/* Values are indexed by the device-wide number of the analog output or digital port. */
int CeboMsrWriteFrame(int deviceHandle, const float *outputValues, const int *outputInts) {
	BEGIN(deviceHandle);
	if (!h->output_frame_set)
		RETURN(E_NO_OUTPUT_FRAME);
	for (int i = 0; i < d->count[K_AO]; i++)
		if (h->output_set[K_AO][i] && (outputValues[i] < -AO_MAX || outputValues[i] > AO_MAX))
			RETURN(E_VALUE);
	for (int i = 0; i < d->count[K_AO]; i++)
		if (h->output_set[K_AO][i])
			h->ao[i] = outputValues[i];
	for (int i = 0; i < d->count[K_PORT]; i++)
		if (h->output_set[K_PORT][i])
			write_port(h, i, outputInts[i]);
	RETURN(0);
}

/* Blocks address a small memory of each device; registers are kept per device. */
static int block_bounds(unsigned address, int byteCount) {
	return byteCount >= 0 && address <= MEMORY_SIZE && (unsigned) byteCount <= MEMORY_SIZE - address;
}

int __CeboMsrReadBlock(int deviceHandle, int address, unsigned char *responseData, int byteCount) {
	BEGIN(deviceHandle);
	if (!block_bounds((unsigned) address, byteCount))
		RETURN(E_INDEX);
	memcpy(responseData, d->memory + (unsigned) address, byteCount);
	RETURN(0);
}

int __CeboMsrWriteBlock(int deviceHandle, int address, const unsigned char *requestData, int byteCount) {
	BEGIN(deviceHandle);
	if (!block_bounds((unsigned) address, byteCount))
		RETURN(E_INDEX);
	memcpy(d->memory + (unsigned) address, requestData, byteCount);
	RETURN(0);
}

static int register_slot(StubDevice *d, uint32_t address, int create) {
	for (int i = 0; i < d->reg_used; i++)
		if (d->reg_address[i] == address)
			return i;
	if (!create || d->reg_used == MAX_REGISTERS)
		return -1;
	d->reg_address[d->reg_used] = address;
	d->reg_value[d->reg_used] = 0;
	return d->reg_used++;
}

int __CeboMsrReadRegister(int deviceHandle, int registerAddress, int *registerValue) {
	BEGIN(deviceHandle);
	int slot = register_slot(d, (uint32_t) registerAddress, 0);
	*registerValue = slot < 0 ? 0 : (int) d->reg_value[slot];
	RETURN(0);
}

int __CeboMsrWriteRegister(int deviceHandle, int registerAddress, int value) {
	BEGIN(deviceHandle);
	int slot = register_slot(d, (uint32_t) registerAddress, 1);
	if (slot < 0)
		RETURN(E_INDEX);
	d->reg_value[slot] = (uint32_t) value;
	RETURN(0);
}
